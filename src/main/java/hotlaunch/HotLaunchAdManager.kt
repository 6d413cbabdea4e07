package hotlaunch

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.splash.HotSplashActivity
import com.telnovan.cam.splash.SplashActivity

/**
 * 热启动广告：应用从后台回到前台时打开 [HotSplashActivity] 展示开屏广告。
 * 保护期间（[HotLaunchState.protectEnabled]，自己的全屏广告、权限弹窗等）、订阅用户和启动页不展示。
 * 由 app.App 在 onCreate 中调用 [register]。
 */
object HotLaunchAdManager : Application.ActivityLifecycleCallbacks {

    private const val TAG = "HotLaunchAdManager"

    /** 处于 started 状态的页面数，0 表示应用在后台 */
    private var startedCount = 0

    /** 已经离开过前台，回来时才算热启动 */
    private var wasInBackground = false

    @JvmStatic
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && wasInBackground) {
            wasInBackground = false
            onForeground(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        // 切到后台（不是因为旋转等配置变化重建）
        if (startedCount == 0 && !activity.isChangingConfigurations) {
            wasInBackground = true
        }
    }

    private fun onForeground(activity: Activity) {
        if (HotLaunchState.protectEnabled) {
            LogUtils.log(TAG, "热启动：处于热启动广告保护中，不展示广告")
            return
        }
        if (SubscribeLauncher.isSubscribed()) {
            LogUtils.log(TAG, "热启动：已订阅，不展示广告")
            return
        }
        if (activity is SplashActivity || activity is HotSplashActivity) {
            return
        }
        LogUtils.log(TAG, "热启动：回到前台，打开热启动开屏页")
        activity.startActivity(Intent(activity, HotSplashActivity::class.java))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
