/*
 * Gson-read limits for ad loading. Every field has a default, so the generated no-argument
 * constructor keeps the default for any key the JSON omits.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class AdKZConfig(
    @SerializedName("switcher") val adSwitch: Boolean = true, // 配置开关，默认开启
    @SerializedName("show_ad_count") val loadCountDayLimit: Int = 8, // 每日加载广告次数，默认 8
    @SerializedName("install_time") val protectInstallMin: Int = 60, // 安装保护时长（分钟），默认 60
    @SerializedName("interval") val fusingIntervalTime: Int = 60,  // 熔断间隔时间，默认 60
    @SerializedName("con_time") val fusingCount: Int = 3 // 连续 n 次加载失败触发熔断
)
