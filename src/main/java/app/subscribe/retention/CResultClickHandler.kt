/*
 * Handles the buy tap on the C result screen. A loaded subscribe helper triggers an immediate
 * purchase, animation preparation and a show-time then click event. With no helper, purchase goes
 * through the view model's queryAndPurchase, and the same two events are logged only from the
 * callback passed to it.
 */
package app.subscribe.retention

import analytics.Analytics
import animation.AnimationHelper
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity
import analytics.AnalyticsEvent

internal class CResultClickHandler(private val activity: CSubscribeResultActivity) : () -> Unit {
    override fun invoke() {
        // Local copy lets the null check smart-cast for startPurchase.
        val subscribeHelper = activity.subscribeHelper
        if (subscribeHelper != null) {
            activity.viewModel.startPurchase(activity, activity.enterType, subscribeHelper, activity.resourceId)
            AnimationHelper.prepare()
            val subCode = ViolationSubscribeUtils.getCachedPlanCode()
            // Elapsed ms since shownTimeLazy divided by 1000 with Long truncation, so 12,300 ms is
            // sent as "12".
            Analytics.track(AnalyticsEvent("f000_sub_show_time", subCode, activity.enterType.code, "1", null, activity.resourceId, ((System.currentTimeMillis() - activity.shownTimeLazy) / 1000).toString()))
            Analytics.track(AnalyticsEvent("c000_sub_cli", subCode, activity.enterType.code, "1", activity.subscribeHelper?.id))
        } else {
            // No AnimationHelper.prepare call on this path.
            activity.viewModel.queryAndPurchase(activity, activity.enterType, activity.resourceId) {
                val subCode = ViolationSubscribeUtils.getCachedPlanCode()
                Analytics.track(AnalyticsEvent("f000_sub_show_time", subCode, activity.enterType.code, "1", null, activity.resourceId, ((System.currentTimeMillis() - activity.shownTimeLazy) / 1000).toString()))
                // subscribeHelper is re-read here, so its id is null if the query left it unset.
                Analytics.track(AnalyticsEvent("c000_sub_cli", subCode, activity.enterType.code, "1", activity.subscribeHelper?.id))
            }
        }
    }
}
