package app.ads.config

import com.google.gson.annotations.SerializedName

// id、adsource、adtype、adid
data class AdTarget(
    @SerializedName("id") val targetId: String,
    @SerializedName("adsource") val adSource: Int,
    @SerializedName("adtype") val adType: Int,
    @SerializedName("adid") val adId: String
)
