/*
 * Acknowledges a subscription purchase that has been paid for but not yet acknowledged, packaged
 * as a no-argument function so it can be handed over as a plain callback. The work runs in the
 * manager's coroutine scope. A missing or already acknowledged purchase ends in onCancel.
 * Otherwise the purchase token goes to the billing client, and its listener reply is bridged into
 * the coroutine through a CompletableDeferred. On OK the purchase is bound to every cached product
 * with a matching SKU before onSuccess is called.
 */
package app.subscribe3

import app.common.LogUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import subscription.ProductInfo

/**
 * 处理已支付但未确认的订单（调用商品确认接口）
 */
class ConfirmPurchaseLauncher(
        private val appSubscribeProduct: ProductInfo,
        private val billingManager: SubscribeBillingManager,
        private val subscribeCallback: SubscribeCallback?
) : () -> Unit {
    override fun invoke() {
        // 已支付未确认，先确认支付
        val purchase = appSubscribeProduct.purchase
        // invoke returns at once and the callback fires later from the launched coroutine, so
        // callers cannot rely on it having run when invoke returns.
        billingManager.scope.launch {
            if (LogUtils.enabled) {
                LogUtils.log(
                        TAG,
                        "当前购买状态:" + purchase?.purchaseState
                )
            }
            if (purchase == null || purchase.isAcknowledged) {
                // 无订单或已确认，不处理
                if (LogUtils.enabled)
                    LogUtils.log(
                            TAG,
                            "商品已确认过，无需再次确认，isAcknowledged:" +
                                    purchase?.isAcknowledged
                )
                subscribeCallback?.onCancel()
                return@launch
            }
            if (LogUtils.enabled) LogUtils.log(TAG, "请求商品确认接口")
            val purchaseToken = purchase.purchaseToken
            // Thrown inside the launched coroutine, so it goes to the scope's exception handling
            // rather than to the caller of invoke, and no callback method is called.
            if (purchaseToken == null)
                    throw IllegalArgumentException("Purchase token must be set")
            val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()
            val deferred = CompletableDeferred<BillingResult>()
            // The listener completes the deferred, and the await on the next step suspends until
            // it does.
            billingManager.billingClient.acknowledgePurchase(params) { billingResult ->
                deferred.complete(billingResult)
            }
            val result = deferred.await()
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                if (LogUtils.enabled) {
                    LogUtils.log(TAG, "确认成功")
                }
                // 绑定支付轨迹
                val localProducts = PurchaseCache.skuCache
                // A purchase carries a list of SKUs and every matching cached product is bound, so
                // one purchase can be bound to more than one cache entry.
                for (sku in purchase.skus) {
                    for (product in localProducts) {
                        if (sku == product.sku) {
                            product.bindPurchase(purchase)
                        }
                    }
                }
                subscribeCallback?.onSuccess()
                return@launch
            }
            if (LogUtils.enabled) {
                LogUtils.log(TAG, "确认失败：code:" + result.responseCode + ",msg:" + result.debugMessage)
            }
            // Any non-OK response code is reported the same way as having nothing to acknowledge.
            subscribeCallback?.onCancel()
        }
    }
}
