/*
 * Shows a subscription tips dialog once per process, on the first resume of one of four screens by
 * class simple name, but only when AppState marks a dialog as pending. Two AppState flags are
 * shared: dialogPending must be set elsewhere before a resume, and dialogShown blocks any further
 * dialog. A subscribed user reaching the splash screen sets dialogShown at creation, so no dialog
 * follows. All other lifecycle callbacks do nothing.
 */
package app.promo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.subscribe.SubTipsDialog
import app.subscribe.SubscribeLauncher
import state.AppState

class PromoActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only the simple class name is compared, so any activity class with this name matches,
        // whatever its package.
        if (activity.javaClass.simpleName == "SplashActivity") {
            if (SubscribeLauncher.isSubscribed()) {
                // Marking the dialog as already shown here makes the check in onActivityResumed
                // fail for the rest of the process.
                AppState.dialogShown = true
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.simpleName == "HomeActivity" ||
            activity.javaClass.simpleName == "EditActivity" ||
            activity.javaClass.simpleName == "SettingsActivity" ||
            activity.javaClass.simpleName == "CameraActivity"
        ) {
            // Both flags are flipped after showing, so a later resume of any listed screen shows
            // nothing until dialogPending is set again while dialogShown is false.
            if (!AppState.dialogShown && AppState.dialogPending) {
                if (activity.javaClass.simpleName == "EditActivity") {
                    // The second argument is true only for EditActivity; the other three screens
                    // pass false.
                    SubTipsDialog(activity, true).show()
                } else {
                    SubTipsDialog(activity, false).show()
                }
                AppState.dialogShown = true
                AppState.dialogPending = false
            }
        }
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
