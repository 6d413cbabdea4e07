package store

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import subscription.ProductInfo
import java.util.regex.Pattern

/**
 * One subscription plan as the subscribe pages show it: its id, its price phase read from the
 * SkuDetails, and the purchase Google Play holds for it, if any.
 */
class Product(@JvmField val id: String) {

    @JvmField
    var skuDetails: SkuDetails? = null

    @JvmField
    var purchase: Purchase? = null

    @JvmField
    var pricingPhase: PricingPhase? = null

    /** true = 订阅商品, false = 一次性商品 */
    @JvmField
    var subscribed: Boolean = false

    /** Offer (free trial) of the plan, null when it has none. */
    @JvmField
    var offerId: String? = null

    /** A purchase in the purchased state is held for this plan. */
    val isActive: Boolean
        get() = purchase?.purchaseState == Purchase.PurchaseState.PURCHASED

    fun applyPurchase(purchase: Purchase) {
        this.purchase = purchase
    }

    override fun toString(): String {
        return "商品[$id, 价格：$pricingPhase，购买：${purchase?.orderId}]"
    }

    /**
     * @param price the formatted price text, e.g. "$4.99"
     * @param priceAmountMicros the price in millionths of the currency unit
     * @param currencyCode ISO 4217 code
     * @param periodText ISO 8601 billing period, e.g. "P1M"
     */
    class PricingPhase(
        @JvmField val price: String,
        @JvmField val priceAmountMicros: Long,
        @JvmField val currencyCode: String,
        @JvmField val periodText: String
    ) {
        /** The price as a number, e.g. 4990000 micros give 4.99. */
        @JvmField
        val priceAmount: Float = priceAmountMicros / 1_000_000f

        /** The first character of the price text that is not a digit, letter or separator. */
        @JvmField
        val currencySymbol: String = Pattern.compile("[^(a-zA-Z0-9.,\uFF0C)]")
            .matcher(price.replace(Regex("\\s"), "")).let { if (it.find()) it.group() else "$" }

        @JvmField
        val billingPeriod: BillingPeriod? = BillingPeriod.of(periodText)

        override fun toString(): String = "$price/$periodText"
    }

    companion object {
        /** Builds the page model from the billing core's product. */
        @JvmStatic
        fun from(info: ProductInfo): Product {
            val product = Product(info.sku)
            val details = info.skuDetails
            if (details != null) {
                product.skuDetails = details
                product.pricingPhase = PricingPhase(
                    details.price, details.priceAmountMicros,
                    details.priceCurrencyCode, details.subscriptionPeriod
                )
                product.subscribed = details.type == "subs"
                product.offerId = details.freeTrialPeriod.takeIf { it.isNotEmpty() }
            }
            info.purchase?.let { product.applyPurchase(it) }
            return product
        }
    }
}
