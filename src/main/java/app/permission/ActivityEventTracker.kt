/*
 * Logs a "u000_app_end" analytics event each time the app moves to the background, tagged with a
 * code for the activity named in the callback, the current use count and the subscription state.
 * Foreground callbacks do nothing.
 */
package app.permission

import analytics.AnalyticsEvent
import app.monitor.AppForegroundMonitor
import app.subscribe.SubscribeLauncher
import event.EventTracker
import tracking.Tracker

class ActivityEventTracker : AppForegroundMonitor.AppStateListener {

    override fun onAppForeground(activityName: String?) {
    }

    override fun onAppBackground(activityName: String?) {
        // Both retention activities share code "4". A null or unlisted name gives an empty code,
        // and that suppresses the event.
        val activityId = when (activityName) {
            "SettingsActivity" -> "7"
            "HomeActivity" -> "2"
            "CameraActivity" -> "6"
            "EditActivity" -> "5"
            "AOrXSubscribeRetentionActivity" -> "4"
            "BOrCSubscribeRetentionActivity" -> "4"
            "SubscribeActivity" -> "1"
            else -> ""
        }
        if (activityId.isNotEmpty()) {
            // by002 is "1" when subscribed and "2" otherwise.
            EventTracker.logEvent(
                AnalyticsEvent(
                    "u000_app_end",
                    enterTypeCode = activityId,
                    by001 = Tracker.getInstance().useInfo.useCount().toString(),
                    by002 = if (SubscribeLauncher.isSubscribed()) "1" else "2"
                )
            )
        }
    }
}
