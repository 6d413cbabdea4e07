/*
 * Off by default, and a missing params key gives one default Params entry.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class PraKZConfig(
    @SerializedName("switcher") val switcher: Boolean = false, // 配置开关，默认关闭
    @SerializedName("params") val params: List<Params> = listOf(Params()),
)
