/*
 * Immutable error value holding a code, a message and a retry flag. The companion holds shared
 * instances with negative codes, and every one of them is retryable. toString leaves out the retry
 * flag.
 */
package ad.manager

class AdError2(
    val failCode: Int,
    val failMessage: String = "Unknown",
    val retryable: Boolean = false,
) {

    companion object {
        @JvmField
        val ALL_AD_LOAD_FAIL = AdError2(-2, "all ad load fail", retryable = true)

        @JvmField
        val LOAD_TIMEOUT = AdError2(-3, "load ad time out", retryable = true)

        @JvmField
        val NO_NETWORK = AdError2(-4, "no network", retryable = true)

        @JvmField
        val AD_LIMITED = AdError2(-7, "ad is limited", retryable = true)

        @JvmField
        val NO_TARGET_RULE = AdError2(-8, "no target rule", retryable = true)

        @JvmField
        val NO_PRESENTER = AdError2(-9, "no presenter", retryable = true)
    }

    override fun toString(): String {
        return "AdError(failCode=$failCode, failMessage='$failMessage')"
    }
}
