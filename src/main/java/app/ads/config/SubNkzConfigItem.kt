/*
 * Groups a list of StyleConfig entries with a min and max version and start and end timer strings,
 * all read by Gson from the named keys. The hand-written equals, hashCode and toString replace the
 * data class versions and cover the same five properties.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class SubNkzConfigItem(
    @SerializedName("end_timer")
    val endTimer: String? = null,

    @SerializedName("max_version")
    val maxVersion: Int = 0,
    @SerializedName("min_version")
    val minVersion: Int = 0,

    @SerializedName("start_timer")
    val startTimer: String? = null,

    @SerializedName("style")
    val styles: List<StyleConfig>? = null

) {



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubNkzConfigItem) return false

        if (endTimer != other.endTimer) return false
        if (maxVersion != other.maxVersion) return false
        if (minVersion != other.minVersion) return false
        if (startTimer != other.startTimer) return false
        if (styles != other.styles) return false

        return true
    }

    /**
     * Kotlin's Any?.hashCode() gives 0 for null, so null timers or a null styles list still hash.
     * The styles list hashes element by element through StyleConfig.hashCode, which matches the
     * ordered list comparison in equals.
     */
    override fun hashCode(): Int {
        var result = endTimer.hashCode()
        result = 31 * result + (maxVersion.hashCode())
        result = 31 * result + (minVersion.hashCode())
        result = 31 * result + (startTimer.hashCode())
        result = 31 * result + (styles.hashCode())
        return result
    }

    override fun toString(): String {
        return "SubNKZConfigItem(endTimer=$endTimer, maxVersion=$maxVersion, minVersion=$minVersion, startTimer=$startTimer, style=$styles)"
    }


}
