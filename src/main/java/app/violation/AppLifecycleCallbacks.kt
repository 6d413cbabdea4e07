package app.violation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.subscribe.SubTipsDialog
import app.subscribe.SubscribeLauncher
import app.utils.UserPrefs

class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity::class.java.simpleName == "SplashActivity") {
            if (SubscribeLauncher.isSubscribed()) {
                UserPrefs.hasShownDialog = true
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity::class.java.simpleName == "HomeActivity" || activity::class.java.simpleName == "EditActivity" || activity::class.java.simpleName == "SettingsActivity" || activity::class.java.simpleName == "CameraActivity") {
            if (!UserPrefs.hasShownDialog && UserPrefs.shouldShowDialog) {
                if (activity::class.java.simpleName == "EditActivity") {
                    SubTipsDialog(activity, true).show()
                } else {
                    SubTipsDialog(activity, false).show()
                }
                UserPrefs.hasShownDialog = true
                UserPrefs.shouldShowDialog = false
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

}
