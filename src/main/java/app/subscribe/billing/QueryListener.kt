package app.subscribe.billing

import com.android.billingclient.api.PurchaseHistoryRecord
import store.Product

/**
 * Hears the billing core's answers (SubscriptionManager / SubscribeBillingManager) as store.Product.
 * PurchaseCallbackHolder maps each SubscribeCallback event onto one of these.
 */
interface QueryListener {

    /** The products asked for, with prices; null when the query failed. */
    fun onProductsLoaded(productList: List<Product>?)

    /** The product query or the billing connection failed. */
    fun onQueryFailed()

    /** The purchase is paid and acknowledged. */
    fun onFinish()

    /** The purchase failed or was cancelled; message is the billing debug message. */
    fun onError(message: String)

    /** Paid, but the acknowledgement was not made. */
    fun onAcknowledged()

    /** Google Play reported updated purchases. */
    fun onPending()

    /** The owned purchases were read again. */
    fun onRestored()

    /** Reading the owned purchases failed. */
    fun onTimeout()

    fun onHistoryLoaded(purchases: List<PurchaseHistoryRecord>?)

    /** Reading the purchase history failed. */
    fun onConsumed()
}
