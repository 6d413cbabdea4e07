/*
 * Keeps the lists in ActivityStack in step with the application's activity lifecycle. Creation and
 * destruction add and remove entries in the created list. Resume and pause add and remove entries
 * in the resumed list, skipping two class names. Each change is logged through Logger.writeLog
 * with the new list size and the current top activity.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Every created activity is recorded, including the two class names skipped on resume and
        // pause, so this list can hold entries the resumed list never sees.
        ActivityStack.createdActivities.add(activity)
        Logger.writeLog(
            "supportLib-topActivity", "onActivityCreated：$activity，当前Activity列表数：" +
                    "${ActivityStack.createdActivities.size}，topActivity:" +
                    "${ActivityStack.getTopActivity()?.javaClass?.simpleName}"
        )
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // The same names are skipped on pause, so adds and removes stay paired; skipping them on
        // only one side would leave stale entries or attempt removals of absent ones.
        if (activity.javaClass.simpleName == "SinglePixelActivity"
            || activity.javaClass.simpleName == "LeakActivity"
        ) {
            return
        }
        // Appending puts the newest activity at the end, while getTopActivity reads the front;
        // e.g. if B resumes before A pauses, the list is [A, B] and A stays top until its pause
        // removes it.
        ActivityStack.resumedActivities.add(activity)
        Logger.writeLog(
            "supportLib-topActivity", "onActivityResumed：$activity，当前Activity列表数：" +
                    "${ActivityStack.resumedActivities.size}，topActivity:" +
                    "${ActivityStack.getTopActivity()?.javaClass?.simpleName}"
        )
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.javaClass.simpleName == "SinglePixelActivity"
            || activity.javaClass.simpleName == "LeakActivity"
        ) {
            return
        }
        // Removes the first matching entry; nothing changes if the activity is absent.
        ActivityStack.resumedActivities.remove(activity)
        Logger.writeLog(
            "supportLib-topActivity", "onActivityPaused：$activity，当前Activity列表数：" +
                    "${ActivityStack.resumedActivities.size}，topActivity:" +
                    "${ActivityStack.getTopActivity()?.javaClass?.simpleName}"
        )
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.createdActivities.remove(activity)
        Logger.writeLog(
            "supportLib-topActivity", "onActivityDestroyed：$activity，当前Activity列表数：" +
                    "${ActivityStack.createdActivities.size}，topActivity:" +
                    "${ActivityStack.getTopActivity()?.javaClass?.simpleName}"
        )
    }
}
