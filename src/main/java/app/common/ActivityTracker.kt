/*
 * Lifecycle callbacks that keep ActivityStack's lists current. Creation adds to the created list
 * and destruction removes from it; resume and pause do the same for the resumed list, so the last
 * resumed entry becomes the top activity. Each change is logged with a list size and the top
 * activity's simple class name. Started, stopped and save-state events are ignored.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        ActivityStack.createdActivities.add(activity)
        // The count logged here is of the created list, while topActivity still comes from the
        // resumed list.
        LogUtils.log("supportLib-topActivity", "onActivityCreated："
                + activity
                + "，当前Activity列表数："
                + ActivityStack.createdActivities.size
                + "，topActivity:"
                + (ActivityStack.topActivity?.javaClass?.simpleName))
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.createdActivities.remove(activity)
        LogUtils.log("supportLib-topActivity", "onActivityDestroyed："
                + activity
                + "，当前Activity列表数："
                + ActivityStack.createdActivities.size
                + "，topActivity:"
                + (ActivityStack.topActivity?.javaClass?.simpleName))
    }

    override fun onActivityPaused(activity: Activity) {
        // Activities with these simple class names are never removed from or added to the resumed
        // list, so they never become the top activity.
        if (activity.javaClass.simpleName == "SinglePixelActivity"
                || activity.javaClass.simpleName == "LeakActivity") {
            return
        }
        ActivityStack.resumedActivities.remove(activity)
        LogUtils.log("supportLib-topActivity", "onActivityPaused："
                + activity
                + "，当前Activity列表数："
                + ActivityStack.resumedActivities.size
                + "，topActivity:"
                + (ActivityStack.topActivity?.javaClass?.simpleName))
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.simpleName == "SinglePixelActivity"
                || activity.javaClass.simpleName == "LeakActivity") {
            return
        }
        // Appending makes this activity topActivity until it pauses and is removed.
        ActivityStack.resumedActivities.add(activity)
        LogUtils.log("supportLib-topActivity", "onActivityResumed："
                + activity
                + "，当前Activity列表数："
                + ActivityStack.resumedActivities.size
                + "，topActivity:"
                + (ActivityStack.topActivity?.javaClass?.simpleName))
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
}
