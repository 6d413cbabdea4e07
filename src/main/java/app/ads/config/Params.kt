/*
 * Per-country percent entry for PraKZConfig; a missing close_sub leaves closeTime at
 * Int.MAX_VALUE.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class Params(
    @SerializedName("percent") val percent: Int = 0,
    @SerializedName("country") val country: String = "ALL",
    @SerializedName("close_sub") val closeTime: Int = Int.MAX_VALUE
)
