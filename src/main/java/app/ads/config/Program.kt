/*
 * Reward program for one country; absent keys keep their defaults, so {} parses to ALL, 1, 3 and
 * 100.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class Program(
    @SerializedName("country") val country: String = "ALL",
    @SerializedName("reward_time") val rewardTime: Int = 1,
    @SerializedName("sub_time") val subTime: Int = 3,
    @SerializedName("percent") val percent: Int = 100,
)
