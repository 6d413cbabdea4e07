/*
 * Groups, for one ad entrance, its display rules and its candidate ad targets.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class AdParamItem(
    @SerializedName("adentrance") val adEntrance: String,
    @SerializedName("rules") val adRules: List<AdItemRule>,
    @SerializedName("adlist") val adTargetList: List<AdTarget>
)
