package app.subscribe3

import com.android.billingclient.api.Purchase
import subscription.ProductInfo

/**
 * Runs after Google Play reported a purchase: acknowledges it through ConfirmPurchaseLauncher,
 * whose answer (onSuccess / onCancel) reaches [callback].
 */
class ConfirmPurchaseContinuation(
    private val purchase: Purchase,
    private val manager: SubscribeBillingManager,
    private val callback: SubscribeCallback?
) : () -> Unit {
    override fun invoke() {
        val sku = purchase.skus.firstOrNull() ?: ""
        val product = PurchaseCache.skuCache.firstOrNull { it.sku == sku } ?: ProductInfo(sku)
        product.bindPurchase(purchase)
        ConfirmPurchaseLauncher(product, manager, callback).invoke()
    }
}
