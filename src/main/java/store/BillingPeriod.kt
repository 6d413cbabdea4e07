package store

/**
 * Billing period of a subscription plan, read from the ISO 8601 period of its SkuDetails
 * ("P1Y", "P1M", "P1W", "P3D").
 */
enum class BillingPeriod {
    DAY, WEEK, MONTH, YEAR;

    companion object {
        @JvmStatic
        fun of(period: String?): BillingPeriod? {
            return when (period?.lastOrNull()?.uppercaseChar()) {
                'Y' -> YEAR
                'M' -> MONTH
                'W' -> WEEK
                'D' -> DAY
                else -> null
            }
        }
    }
}
