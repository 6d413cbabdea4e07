/*
 * Decides whether the subscription page gated by the "sub_kz" registry config may be shown, and
 * counts how often it was shown. shouldShow checks, in order, the user type, the config switch,
 * the day gap and the stored count. It logs each decision and returns false at the first check
 * that fails. incrementShowCount raises the count that the last check compares against.
 */
package settings

import app.common.LogUtils
import com.google.android.play.core.assetpacks.o0_2
import registry.ConfigRegistry
import configbeans.SubShowConfig
import users.UserManager
import usertypes.UserType
import prefs.PreferenceDelegate

object SubShowSettings {
    private var subShowSP by PreferenceDelegate("_sub_kz_sub_show", 0)
    private var vSubShowSP by PreferenceDelegate("_sub_kz_v_sub_show", 0)

    val config: SubShowConfig
        get() = ConfigRegistry.get("sub_kz") as SubShowConfig

    val showCount: Int
        get() = vSubShowSP

    fun shouldShow(): Boolean {
        if (UserManager.getCurrentUser().userType != UserType.Type_BuyingUser) {
            LogUtils.log(TAG, "不允许展示非合规订阅页，非买量用户")
            return false
        }

        val currentTime = System.currentTimeMillis()
        // Difference in milliseconds between now and o0_2.A0(); the day check below uses it.
        val timeDiff = currentTime - o0_2.A0()

        val interval = config.intervalDays
        val maxCount = config.maxShowCount

        val isUserEnabled =config.isEnabled

        if (!isUserEnabled) {
            LogUtils.log(TAG, "开关，关，不展示")
            return false
        }

        // Integer division truncates to whole days: 90,000,000 ms gives 1, which passes with
        // intervalDays 3, while 259,200,000 ms gives 3 and stops the page.
        val timeGap=timeDiff / (24 * 60 * 60 * 1000)
        if (timeGap >= interval) {
            LogUtils.log(TAG, "天数，当前时间差:${timeGap} 天，不展示")
            return false
        }

        LogUtils.log(TAG, "天数，当前时间差:${timeGap} 天，满足")


        // Compares the count kept by incrementShowCount: with maxShowCount 2, counts 0 and 1 allow
        // showing and 2 stops it.
        if (showCount >= maxCount) {
            LogUtils.log(TAG, "展示次数，当前展示:${showCount} 次，不允许")
            return false
        }

        LogUtils.log(TAG, "展示次数，当前展示:${showCount} 次，允许")
        return true
    }

    fun incrementShowCount() {
        // The log below reads the value just written, so after the first call it reports 1.
        vSubShowSP = showCount + 1
        LogUtils.log(TAG, "非合规订阅页展示，当前展示次数: $showCount")
    }

    private const val TAG = "SubKZConfigHelper"
}
