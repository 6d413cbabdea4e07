/*
 * Gson-parsed ad display rule that bounds version range, user type, interval and show count over a
 * set of target ids.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class AdItemRule(
    @SerializedName("name") val ruleName: String,
    @SerializedName("minvc") val minVersionCode: Int,
    @SerializedName("maxvc") val maxVersionCode: Int,
    @SerializedName("usertype") val userType: Int,
    @SerializedName("interval") val interval: Int,
    @SerializedName("limit") val showLimit: Int,
    @SerializedName("idlist") val adTargetIdListStr: String,
) {
    /**
     * Recomputed on each access: "a;b" yields [a, b], and "" yields one empty id.
     */
    val adTargetIdList: List<String> get() = adTargetIdListStr.split(";")
}
