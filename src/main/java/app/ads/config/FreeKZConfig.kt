/*
 * Off by default, and with no params key the item list stays empty rather than null.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class FreeKZConfig(
    @SerializedName("switcher") val configSwitch: Boolean = false, // 配置开关，默认关闭
    @SerializedName("params") val itemList: List<FreeUserConfigItem> = emptyList(),
)
