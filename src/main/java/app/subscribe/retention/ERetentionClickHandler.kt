package app.subscribe.retention

import analytics.Analytics
import com.google.android.play.core.assetpacks.o0_2
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity
import events.AnalyticsEvent

internal class ERetentionClickHandler(private val activity: ERetentionActivity) : () -> Unit {
    override fun invoke() {
        val shareInfo = this.activity.shareInfo
        // With share info loaded, the purchase starts at once and both events fire right away;
        // otherwise the query runs first.
        if (shareInfo != null) {
            activity.style.startPurchase(activity, activity.enterType, shareInfo, activity.resourceIdLazy.value)
            Analytics.track(AnalyticsEvent("c000_sub_second_cli", activity.style.styleId, o0_2.H0(activity.enterType), null, activity.shareInfo?.id))
            // Whole seconds since createTimeMillis, truncated: 4,900 ms elapsed reports "4".
            Analytics.track(AnalyticsEvent("f000_sub_second_show_time", activity.style.styleId, o0_2.H0(activity.enterType), null, null, null, ((System.currentTimeMillis() - activity.createTimeMillis) / 1000).toString()))
        } else {
            activity.style.queryAndPurchase(activity, activity.enterType, activity.resourceIdLazy.value) {
                // shareInfo is read again inside the callback, so the id is whatever the query
                // left, possibly null.
                Analytics.track(AnalyticsEvent("c000_sub_second_cli", activity.style.styleId, o0_2.H0(activity.enterType), null, activity.shareInfo?.id))
                Analytics.track(AnalyticsEvent("f000_sub_second_show_time", activity.style.styleId, o0_2.H0(activity.enterType), null, null, null, ((System.currentTimeMillis() - activity.createTimeMillis) / 1000).toString()))
            }
        }
    }
}
