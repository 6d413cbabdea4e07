package purchase

import app.common.LogUtils
import network2.PurchaseVerifier

/**
 * Sends a finished purchase to the verification server. The answer is only logged: the
 * subscription state comes from Google Play's purchases, never from this check.
 */
class PurchaseEventTask(
    private val orderId: String,
    private val purchaseToken: String,
    private val productId: String
) : () -> Unit {

    override fun invoke() {
        try {
            PurchaseVerifier.verifyPurchase(orderId, purchaseToken, productId, object : PurchaseVerifier.PurchaseCallback {
                override fun onResult(valid: Boolean) {
                    LogUtils.log("app_sub", "订单校验结果：$orderId, $productId, $valid")
                }
            })
        } catch (e: Exception) {
            LogUtils.log("app_sub", "订单校验失败：$orderId, ${e.message}")
        }
    }
}
