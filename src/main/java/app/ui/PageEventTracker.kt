/*
 * Sends an analytics end event whenever the app goes to the background from one of the listed
 * activities, mapping the activity name to a page id. Moves to the foreground are ignored.
 */
package app.ui

import user.UserManager
import app.common.AppForegroundMonitor
import analytics.AnalyticsEvent
import analytics.Analytics
import app.subscribe.SubscribeLauncher

class PageEventTracker : AppForegroundMonitor.ForegroundListener {
    override fun onForeground(activityName: String?) {
    }

    override fun onBackground(activityName: String?) {
        // Both retention activities share page id "4"; any unlisted or null name gives an empty id
        // and no event.
        val pageId = when (activityName) {
            "AOrXSubscribeRetentionActivity" -> "4"
            "BOrCSubscribeRetentionActivity" -> "4"
            "HomeActivity" -> "2"
            "CameraActivity" -> "6"
            "EditActivity" -> "5"
            "SubscribeActivity" -> "1"
            "SettingsActivity" -> "7"
            else -> ""
        }
        if (pageId.isNotEmpty()) {
            // Sent as "1" when subscribed and "2" otherwise, together with the user's id as
            // entrance.
            val subscribeState = if (SubscribeLauncher.isSubscribed()) {
                "1"
            } else {
                "2"
            }
            Analytics.track(
                AnalyticsEvent(
                    "u000_app_end",
                    obj = pageId, entrance = UserManager.getInstance().getUser().getId().toString(),
                    tab = subscribeState
                )
            )
        }
    }
}
