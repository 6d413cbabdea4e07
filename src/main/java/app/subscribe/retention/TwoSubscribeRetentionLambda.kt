/*
 * When invoked, starts a purchase from the second retention screen: with share info it buys that
 * item, resets AnimationHelper and logs two events, otherwise queryAndPurchase runs.
 */
package app.subscribe.retention

import analytics.Analytics
import animation.AnimationHelper
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import analytics.AnalyticsEvent

class TwoSubscribeRetentionLambda(private val activity: TwoSubscribeRetentionActivity): Function0<Unit> {

    override fun invoke() {
        val shareInfo = activity.shareInfo
        // Share info is read once into a local so the null check holds for every later use.
        if (shareInfo != null) {
            val purchaseViewModel = activity.viewModel

            val enterType = activity.getEnterType()
            purchaseViewModel.startPurchase(
                activity,
                enterType,
                shareInfo,
                activity.resourceIdLazy
            )
            AnimationHelper.reset()

            // Position carries the share info id; the next event counts whole seconds since
            // creation, truncated, so 4500 ms gives 4.
            Analytics.track(AnalyticsEvent(
                "c000_sub_second_cli",
                activity.viewModel.getStyleId(),
                activity.getEnterType().code,
                position = shareInfo.id
            ))

            // elapsed time in seconds
            Analytics.track(AnalyticsEvent(
                "f000_sub_second_show_time",
                activity.viewModel.getStyleId(),
                activity.getEnterType().code,
                tab = (System.currentTimeMillis() - activity.createTimeMillis) / 1000L
            ))
            AnimationHelper.reset()
        } else {
            // Without share info, queryAndPurchase takes over and gets a PolicyClickListener built
            // on the same activity.
            activity.viewModel.queryAndPurchase(
                activity,
                activity.getEnterType(),
                activity.resourceIdLazy,
                PolicyClickListener(activity)
            )
        }
    }
}
