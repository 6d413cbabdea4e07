/*
 * Both keys are optional, and an omitted key leaves its field null.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class BannerSortConfig(
    @SerializedName("cam") val camStr: String? = null,
    @SerializedName("turn") val firstItemModuleId: Int? = null
)
