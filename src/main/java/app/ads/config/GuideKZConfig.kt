/*
 * Guide config, off by default, with version bounds defaulting to 0; a missing params key yields
 * one default GuideKZParams entry.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class GuideKZConfig(
    @SerializedName("switcher") val switcher: Boolean = false, // 配置开关，默认关闭
    @SerializedName("params") val params: List<GuideKZParams> = listOf(GuideKZParams()),
    @SerializedName("max_version") val maxVersion: Int = 0,
    @SerializedName("min_version") val minVersion: Int = 0,
)
