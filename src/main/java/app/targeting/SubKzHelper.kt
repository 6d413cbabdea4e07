/*
 * Decides whether the non-compliant subscription page may show, and counts how often it has shown.
 * shouldShowSub runs its checks in order: user type, the sub_kz switch, days since install, then
 * the vSubShowSP counter. It returns false at the first check that fails. incrementShowCount
 * raises the same counter that the last check reads, so the count limit only has an effect if that
 * method is called.
 */
package app.targeting

import app.ads.config.SubKzConfig
import app.config.ConfigManager
import app.common.LogUtils
import app.util.TypeUtils
import attribution.UseType
import cache2.CacheItem
import tracking.Tracker

object SubKzHelper {
    //订阅页展示次数
    var subShowSP: Int by
        CacheItem<Int>(cacheKey = "_sub_kz_sub_show", defaultVal = 0)

    //非合规订阅页展示次数
    var vSubShowSP: Int by
        CacheItem<Int>(cacheKey = "_sub_kz_v_sub_show", defaultVal = 0)

    //获取sub_kz配置
    fun getSubConfig(): SubKzConfig {
        return ConfigManager.getConfig("sub_kz") as SubKzConfig
    }

    //当前展示次数，超过配置次数不再展示
    fun getShowCount(): Int {
        return vSubShowSP
    }

    fun incrementShowCount() {
        vSubShowSP = getShowCount() + 1
        LogUtils.log(
            "SubKZConfigHelper",
            "非合规订阅页展示，当前展示次数: ${getShowCount()}"
        )
    }

    fun shouldShowSub(): Boolean {
        // Only buying users qualify; every other use type stops here, before any config is read.
        if (Tracker.getInstance().getUseType() != UseType.Type_BuyingUser) {
            LogUtils.log(
                "SubKZConfigHelper",
                "不允许展示非合规订阅页，非买量用户"
            )
            return false
        }
        // Gives whole days since install by integer division: 36 hours after install gives 1, and
        // 23 hours gives 0.
        val currentTimeMillis = (System.currentTimeMillis() - TypeUtils.getInstallTimeMillis()) / (1000 * 60 * 60 * 24)
        if (!getSubConfig().open) {
            LogUtils.log(
                "SubKZConfigHelper",
                "开关，关，不展示"
            )
            return false
        }
        // With installDays 3, days 0 to 2 pass, and day 3 onward fails.
        if (currentTimeMillis >= getSubConfig().installDays) {
            LogUtils.log(
                "SubKZConfigHelper",
                "天数，当前时间差:$currentTimeMillis 天，不展示"
            )
            return false
        }
        LogUtils.log(
            "SubKZConfigHelper",
            "天数，当前时间差:$currentTimeMillis 天，满足"
        )

        // With showCount 2, the page is allowed only at counts 0 and 1; a showCount of 0 never
        // allows it.
        if (getShowCount() >= getSubConfig().showCount) {
            LogUtils.log(
                "SubKZConfigHelper",
                "展示次数，当前展示:${getShowCount()} 次，不允许"
            )
            return false
        }
        LogUtils.log(
            "SubKZConfigHelper",
            "展示次数，当前展示:${getShowCount()} 次，允许"
        )
        return true
    }
}
