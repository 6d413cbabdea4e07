/*
 * Holds a Gson-read on/off switch, an install-day count and a show count, which fall back to true,
 * 3 and 1 when their JSON keys are absent.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class SubKzConfig(
    /** 是否开启 */
    @SerializedName("switcher")
    val open: Boolean = true,
    /** 安装天数 */
    @SerializedName("install_day")
    val installDays: Int = 3,
    /** 展示次数 */
    @SerializedName("show_sub_count")
    val showCount: Int = 1
) {

    override fun toString(): String {
        return "SubKZConfig(isOpen=$open, showInstallDays=$installDays, showCount=$showCount)"
    }
}
