/*
 * Logs the second-screen click and the show time for the two retention screen as analytics events,
 * without starting any purchase.
 */
package app.subscribe.retention

import analytics.Analytics
import com.google.android.play.core.assetpacks.o0_2
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import events.AnalyticsEvent

internal class TwoRetentionSecondLogger(private val activity: TwoSubscribeRetentionActivity) : () -> Unit {
    override fun invoke() {
        // The id is null when shareInfo has not been loaded.
        Analytics.track(AnalyticsEvent("c000_sub_second_cli", activity.style.styleId, o0_2.H0(activity.enterType), null, activity.shareInfo?.id))
        // Show time is Long-divided seconds since createTimeMillis: 9,400 ms gives "9".
        Analytics.track(AnalyticsEvent("f000_sub_second_show_time", activity.style.styleId, o0_2.H0(activity.enterType), null, null, null, ((System.currentTimeMillis() - activity.createTimeMillis) / 1000).toString()))
    }
}
