package app.subscribe.retention

import analytics.Analytics
import analytics.AnalyticsEvent
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity

/**
 * Runs once the Two retention page has queried its plan and started the purchase: logs the click
 * and the seconds the page was shown, like the branch that already had the plan.
 */
class PolicyClickListener(private val activity: TwoSubscribeRetentionActivity) : () -> Unit {
    override fun invoke() {
        Analytics.track(AnalyticsEvent(
            "c000_sub_second_cli",
            activity.viewModel.getStyleId(),
            activity.getEnterType().code,
            position = activity.shareInfo?.id
        ))
        Analytics.track(AnalyticsEvent(
            "f000_sub_second_show_time",
            activity.viewModel.getStyleId(),
            activity.getEnterType().code,
            tab = (System.currentTimeMillis() - activity.createTimeMillis) / 1000L
        ))
    }
}
