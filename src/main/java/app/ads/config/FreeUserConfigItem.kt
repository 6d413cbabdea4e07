/*
 * Pairs a free-user percentage with the country it applies to.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class FreeUserConfigItem(
    @SerializedName("percent") val freePercent: Int,
    @SerializedName("country") val targetCountry: String
)
