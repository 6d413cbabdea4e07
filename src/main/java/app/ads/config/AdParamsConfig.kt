/*
 * Top-level ad parameter set: one key string plus per-entrance items.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class AdParamsConfig(
    @SerializedName("paramskey") val tag: String,
    @SerializedName("params") val itemList: List<AdParamItem>
)
