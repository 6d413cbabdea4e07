/*
 * Acknowledges a product's purchase on the connector's scope and reports the outcome to the
 * optional listener. An unacknowledged purchase is handed to the billing client, and the coroutine
 * suspends on a CompletableDeferred until a result arrives. On code 0 the purchase is reapplied to
 * matching cached products and onPurchaseSuccess fires. Failed acknowledgement, a null purchase
 * and one already acknowledged all call onPurchaseFail.
 */
package app.subscribe.billing

import android.text.TextUtils
import android.util.Log
import app.common.LogUtils
import app.subscribe.product.Product
import billinglog.BillingLog
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.d0
import com.android.billingclient.api.i0_2
import com.android.billingclient.api.j0_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * 启动商品确认流程
 * @param appSubscribeProduct 商品详情
 * @param connector 连接器
 * @param subscribeCallback 订阅回调
 */
class LaunchConfirmPurchaseAction(
    private val appSubscribeProduct: Product,
    private val connector: BillingClientConnector,
    private val subscribeCallback: QueryListener?
) : () -> Unit {

    override fun invoke() {
        val purchase: Purchase? = appSubscribeProduct.purchase
        connector.scope.launch {
            if (LogUtils.enabled) LogUtils.log(
                "app_sub",
                "当前购买状态:${purchase?.let { if (it.c.optInt("purchaseState", 1) == 4) 2 else 1 }}"
            )
            if (purchase != null && !purchase.isAcknowledged) {
                if (LogUtils.enabled) LogUtils.log("app_sub", "请求商品确认接口")
                val purchaseToken = purchase.purchaseToken
                val billingClient1 = connector.billingClient
                if (purchaseToken == null) {
                    // The exception ends the coroutine without calling any listener method.
                    throw IllegalArgumentException("Purchase token must be set")
                }
                val params = com.android.billingclient.api.a()
                params.a = purchaseToken
                val deferred = CompletableDeferred<BillingResult>()
                val listener = com.android.billingclient.api.e_2(deferred)
                val client = billingClient1 as com.android.billingclient.api.d
                // Each guard completes the deferred immediately so the await below cannot hang on
                // them. The last branch completes it here only when h returns null, otherwise it
                // relies on the listener.
                if (!client.isReady) {
                    deferred.complete(d0.m)
                } else if (TextUtils.isEmpty(params.a)) {
                    BillingLog.level
                    Log.isLoggable("BillingClient", 5)
                    deferred.complete(d0.j)
                } else if (!client.m) {
                    deferred.complete(d0.b)
                } else {
                    if (client.h(j0_2(client, params, listener, 0), 30000L,
                            i0_2(listener, 0), client.e()) == null
                    ) deferred.complete(client.g())
                }
                // Resumes once a guard above or the listener supplies the result.
                val result = deferred.await()
                if (result.responseCode == 0) {
                    //确认成功后重新赋值产品订阅状态
                    if (LogUtils.enabled) LogUtils.log("app_sub", "确认成功")
                    // Mutates the shared cache in place, so other readers of
                    // ProductRepository.products see the acknowledged purchase.
                    val cache = ProductRepository.products
                    purchase.skus.forEach { sku ->
                        cache.forEach { if (sku == it.productId) it.applyPurchase(purchase) }
                    }
                    subscribeCallback?.onPurchaseSuccess()
                } else {
                    if (LogUtils.enabled) LogUtils.log(
                        "app_sub",
                        "确认失败：code:${result.responseCode},msg:${result.debugMessage}"
                    )
                    subscribeCallback?.onPurchaseFail()
                }
            } else {
                if (LogUtils.enabled) LogUtils.log(
                    "app_sub",
                    "商品已确认过，无需再次确认，isAcknowledged:${purchase?.isAcknowledged}"
                )
                // This branch also covers a null purchase, which is reported as a purchase
                // failure.
                subscribeCallback?.onPurchaseFail()
            }
        }
    }
}
