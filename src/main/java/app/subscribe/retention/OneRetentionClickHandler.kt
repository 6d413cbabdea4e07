/*
 * Handles the buy tap on the first retention screen. If shareInfo is loaded it starts the purchase
 * at once and logs a click event, then a show-time event. If not, queryAndPurchase runs and the
 * same events are logged from its callback.
 */
package app.subscribe.retention

import analytics.Analytics
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity
import analytics.AnalyticsEvent

internal class OneRetentionClickHandler(private val activity: OneSubscribeRetentionActivity) : () -> Unit {
    override fun invoke() {
        // Local copy lets the null check smart-cast.
        val shareInfo = this.activity.shareInfo
        if (shareInfo != null) {
            activity.viewModel.startPurchase(activity, activity.getEnterType(), shareInfo, activity.resourceIdLazy)
            Analytics.track(AnalyticsEvent("c000_sub_second_cli", activity.viewModel.getStyleId(), activity.getEnterType().code, null, activity.shareInfo?.id))
            // Whole seconds since createTimeMillis; 2,050 ms is sent as "2".
            Analytics.track(AnalyticsEvent("f000_sub_second_show_time", activity.viewModel.getStyleId(), activity.getEnterType().code, null, null, null, ((System.currentTimeMillis() - activity.createTimeMillis) / 1000).toString()))
        } else {
            // Logging happens only when the view model invokes this callback.
            activity.viewModel.queryAndPurchase(activity, activity.getEnterType(), activity.resourceIdLazy) {
                Analytics.track(AnalyticsEvent("c000_sub_second_cli", activity.viewModel.getStyleId(), activity.getEnterType().code, null, activity.shareInfo?.id))
                Analytics.track(AnalyticsEvent("f000_sub_second_show_time", activity.viewModel.getStyleId(), activity.getEnterType().code, null, null, null, ((System.currentTimeMillis() - activity.createTimeMillis) / 1000).toString()))
            }
        }
    }
}
