/*
 * Lists the events a billing flow reports, from loading and SKU details through the purchase
 * outcome, history and end.
 */
package app.subscribe3

import com.android.billingclient.api.PurchaseHistoryRecord
import subscription.ProductInfo

interface SubscribeCallback {

    fun onLoading()

    fun onRetry()

    fun onSkuDetails(skus: List<ProductInfo>?)

    fun onStart()

    fun onFinish()

    fun onSuccess()

    fun onCancel()

    fun onError(message: String)

    fun onPurchaseHistory(purchaseHistoryList: List<PurchaseHistoryRecord>?)

    fun onEnd()
}
