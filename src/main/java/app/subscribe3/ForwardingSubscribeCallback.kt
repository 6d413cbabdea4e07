/*
 * Wraps another SubscribeCallback. On success it also queues a PurchaseEventTask on AppExecutor
 * before forwarding, errors and cancels pass straight through, and every other event is dropped.
 */
package app.subscribe3

import com.android.billingclient.api.PurchaseHistoryRecord
import executor.AppExecutor
import purchase.PurchaseEventTask
import subscription.ProductInfo

class ForwardingSubscribeCallback(private val sku: ProductInfo, private val callback: SubscribeCallback) : SubscribeCallback {
    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun onError(msg: String) {
        return callback.onError(msg)
    }

    override fun onSuccess() {
        // A null orderId or purchaseToken throws here, before anything is queued or forwarded.
        val orderId = sku.orderId!!
        val purchaseToken = sku.purchaseToken!!
        val productId = sku.sku
        // The event task runs asynchronously, so the wrapped onSuccess does not wait for it.
        AppExecutor.runAsync(2, PurchaseEventTask(orderId, purchaseToken, productId))
        callback.onSuccess()
    }

    override fun onCancel() {
        return callback.onCancel()
    }

    override fun onLoading() {
    }

    override fun onSkuDetails(skus: List<ProductInfo>?) {
    }

    override fun onEnd() {
    }

    override fun onRetry() {
    }

    override fun onPurchaseHistory(purchaseHistoryList: List<PurchaseHistoryRecord>?) {
    }
}
