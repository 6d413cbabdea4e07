/*
 * Relays the billing core's SubscribeCallback events to a QueryListener: each callback calls one
 * listener method, and product lists become store.Product on the way. The holder keeps only the
 * product and listener it was built with.
 */
package app.subscribe.billing

import app.subscribe3.SubscribeCallback
import com.android.billingclient.api.PurchaseHistoryRecord
import store.Product
import subscription.ProductInfo

/**
 * Passes the billing core's SubscribeCallback events for [product] (null for plain queries) on to
 * a QueryListener.
 */
class PurchaseCallbackHolder(
    val product: Product?,
    val listener: QueryListener
) : SubscribeCallback {

    /**
     * A null list stays null, so the listener sees the query as failed rather than empty.
     */
    override fun onSkuDetails(skus: List<ProductInfo>?) {
        listener.onProductsLoaded(skus?.map { Product.from(it) })
    }

    override fun onEnd() = listener.onQueryFailed()

    override fun onSuccess() = listener.onFinish()

    override fun onCancel() = listener.onAcknowledged()

    override fun onError(message: String) = listener.onError(message)

    override fun onFinish() = listener.onPending()

    override fun onRetry() = listener.onRestored()

    override fun onLoading() = listener.onTimeout()

    override fun onPurchaseHistory(purchaseHistoryList: List<PurchaseHistoryRecord>?) =
        listener.onHistoryLoaded(purchaseHistoryList)

    override fun onStart() = listener.onConsumed()
}
