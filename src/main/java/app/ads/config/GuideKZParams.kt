/*
 * Every field has a default, so an empty JSON object parses to country "ALL", style 1 and zeros
 * elsewhere; interval is fractional.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class GuideKZParams(
    @SerializedName("percent") val percent: Int = 0,
    @SerializedName("country") val country: String = "ALL",
    @SerializedName("style") val style: Int = 1,
    @SerializedName("times") val times: Int = 0,
    @SerializedName("interval") val interval: Float = 0.0f,
)
