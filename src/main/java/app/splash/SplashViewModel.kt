/*
 * Holds the splash screen's readiness flags and first-launch state, which judgeUserType polls and
 * reads, and opens the subscribe page with entry types chosen from that state. Construction reads
 * and clears the stored first-launch flag and reports it.
 */
package app.splash

import user.UserManager
import android.app.Activity
import androidx.lifecycle.ViewModel
import app.common.LogUtils
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.tracking.Prefs
import analytics.Analytics
import app.context.AppContext
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import analytics.AnalyticsEvent
import user.UserType

/**
 * 启动页 ViewModel。
 *
 * 启动页每 200ms 轮询一次 [subscribed]、[dataReady]、[adReady] 与开屏广告状态，最多 75 次（15 秒）。
 *
 * init 中：
 *  - 读写 SharedPreferences 判断是否首次启动；
 *  - 上报 `f000_app_start`（是否首启）。
 */
class SplashViewModel : ViewModel() {
    /** 由 [SubscribeListener] 在成功回调时置真 */
    var subscribed = false
    /**
     * Like subscribed, both start false; if nothing sets them true, the poll runs all 75 rounds.
     */
    var dataReady = false
    var adReady = false
    /** 是否首次启动 */
    var isFirstEnter = true

    init {
        // 读取上一次的 SharedPreferences，决定本次是否是首启，随后写回 false。
        isFirstEnter = Prefs.getInstance(AppContext.get()).getBoolean("is_first_enter", true)
        Prefs.getInstance(AppContext.get()).preferences.edit().putBoolean("is_first_enter", false).apply()

        if (isFirstEnter) {
            Analytics.track(AnalyticsEvent("f000_app_start", obj = "first"))
        } else {
            Analytics.track(AnalyticsEvent("f000_app_start", obj = "notfirst"))
        }
    }

    /**
     * 拉起订阅页面；首次启动时使用首启的入口类型。
     */
    fun navigateToSubscribe(context: Activity) {
        LogUtils.log("SplashViewModel", "跳转订阅页面，当前用户类型${UserManager.user.type}")

        // The defaults are NotFirst and Splash; a first launch switches both, e.g. isFirstEnter
        // true gives First and Splash_First.
        var enterType = EnterReporter.EnterType.NotFirst
        var subEnterType = SubEnterType.Splash
        if (isFirstEnter) {
            enterType = EnterReporter.EnterType.First
            subEnterType = SubEnterType.Splash_First
        }

        when (UserManager.user.type) {
            // VIP_CANCEL users get a null style; every other user type gets SubscribeStyle.Normal.
            UserType.VIP_CANCEL -> {
                SubscribeLauncher.startSubscribeWithStyle(
                    context, enterType, subEnterType, null,
                )
            }
            else -> {
                SubscribeLauncher.startSubscribeWithStyle(
                    context, enterType, subEnterType, SubscribeStyle.Normal,
                )
            }
        }
    }
}
