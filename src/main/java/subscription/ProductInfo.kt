/*
 * Tracks one product id's price and purchase state. setPrice builds a Price from a micro amount
 * and period name and copies its consumed flag into queried. bindPurchase copies the order id and
 * token from a Purchase and marks the product purchased. Price turns the amount into two-decimal
 * units, reads a currency symbol from the sku text, and derives a per-day amount from the period
 * length.
 */
package subscription

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.util.Locale
import java.util.regex.Pattern

class ProductInfo(val sku: String) {
    var skuDetails: SkuDetails? = null
    var purchase: Purchase? = null
    var price: Price? = null
    var purchaseToken: String? = null
    var orderId: String? = null
    var queried: Boolean = false
    var purchased: Boolean = false

    fun setPrice(
        sku: String, micros: Float,
        periodUnitName: String, consumed: Boolean, reserved: Boolean
    ): ProductInfo {
        price = Price(sku, micros.toLong(), "HKD", periodUnitName)
        queried = consumed
        return this
    }

    fun bindPurchase(purchase: Purchase) {
        this.purchase = purchase
        orderId = purchase.orderId
        val time = purchase.purchaseTime
        purchaseToken = purchase.purchaseToken
        val state = purchase.isAcknowledged
        purchased = true
    }

    override fun toString(): String {
        return "商品信息[商品id：$sku, 价格：$price，是否已经购买：$purchased，是否已经查询服务器：$queried]"
    }

    class Price(sku: String, micros: Long,
        currency: String, periodUnitName: String) {
        val sku: String
        private val periodUnit: Int
        val amount: Float
        val currency: String
        val dailyAmount: Float

        init {
            this.sku = sku

            // Only the last character is read, so "P1M" gives 3 and "P1Y" gives 4. Any other
            // ending, lowercase included, throws, and an empty name makes last() throw.
            periodUnit = when (periodUnitName.last()) {
                'Y' -> 4
                'M' -> 3
                'W' -> 2
                'D' -> 1
                else -> throw Exception("error")
            }
            // Micros are millionths, so 12990000 becomes 12.99.
            amount = round(micros / 1000000f, 2)
            // first character of the price text that is not a digit, letter or separator
            val matcher = Pattern.compile("[^(a-zA-Z0-9.,\uFF0C)]").matcher(sku.replace(Regex("\\s"), ""))
            this.currency = if (matcher.find()) {
                matcher.group()
            } else {
                // 这里直接将美元作为缺省值
                "$"
            }
            val amounts = FloatArray(4)
            for (i in 0..3) {
                amounts[i] = 0.0f
            }
            val dailyAmount: Float
            // Year, month and week count as 365, 30 and 7 days, so a monthly 12.99 gives
            // round(12.99 / 30) = 0.43 per day.
            when (periodUnit) {
                4 -> {
                    amounts[0] = this.amount
                    dailyAmount = round(this.amount / 365, 2)
                }
                3 -> {
                    amounts[1] = this.amount
                    dailyAmount = round(this.amount / 30, 2)
                }
                2 -> {
                    amounts[2] = this.amount
                    dailyAmount = round(this.amount / 7, 2)
                }
                1 -> {
                    amounts[3] = this.amount
                    dailyAmount = this.amount
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            // Slots left at 0 become 365, 30 or 7 times amount, whatever the period was. Slot 3
            // takes dailyAmount, so this.dailyAmount always equals the value from the when above.
            if (amounts[0] == 0.0f) {
                amounts[0] = round(365 * this.amount, 2)
            }
            if (amounts[1] == 0.0f) {
                amounts[1] = round(30 * this.amount, 2)
            }
            if (amounts[2] == 0.0f) {
                amounts[2] = round(this.amount * 7, 2)
            }
            if (amounts[3] == 0.0f) {
                amounts[3] = dailyAmount
            }

            val yearAmount = amounts[0]
            val monthAmount = amounts[1]
            val weekAmount = amounts[2]
            this.dailyAmount = amounts[3]
        }

        /**
         * Locale.ENGLISH keeps '.' as the decimal separator so toFloat can parse the text; 0.433
         * formats as "0.43".
         */
        private fun round(v: Float, number: Int): Float {
            val s = String.format(Locale.ENGLISH, "%." + number + "f", v)
            return s.toFloat()
        }

        /**
         * Unit 1 and any unknown unit both read DAY.
         */
        private fun periodName(unit: Int): String = when (unit) {
            4 -> "YEAR"
            3 -> "MONTH"
            2 -> "WEEK"
            else -> "DAY"
        }

        override fun toString(): String {
            return "价格$sku[周期：${periodName(periodUnit)}，货币：$currency，每日价格：$dailyAmount]"
        }
    }
}
