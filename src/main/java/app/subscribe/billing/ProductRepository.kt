package app.subscribe.billing

import app.subscribe3.PurchaseCache
import store.Product
import subscription.ProductInfo

/**
 * The products the billing core has queried (PurchaseCache.skuCache), as the pages see them.
 */
object ProductRepository {

    val products: List<Product>
        get() = PurchaseCache.skuCache.map { Product.from(it) }

    /**
     * The core's product for this plan; a new one carrying the plan's details (and kept in the
     * cache, so the purchase is later bound to this same instance) if none is cached.
     */
    fun infoOf(product: Product): ProductInfo {
        return PurchaseCache.skuCache.firstOrNull { it.sku == product.id }
            ?: ProductInfo(product.id).also { info ->
                info.skuDetails = product.skuDetails
                product.purchase?.let { info.bindPurchase(it) }
                PurchaseCache.skuCache.add(info)
            }
    }
}
