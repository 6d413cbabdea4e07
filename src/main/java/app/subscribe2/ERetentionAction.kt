/*
 * Purchase action for the E retention screen. With analytics info present, it starts the purchase
 * and logs a second-screen click event and a show-time event, both keyed by the view model's style
 * code. Unlike the result-screen actions, it does not refresh the subscription store. Without
 * analytics info, products are loaded and then purchased.
 */
package app.subscribe2

import analytics.AnalyticsEvent
import com.google.android.play.core.review.e_2
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity
import event.EventTracker
import kotlin.jvm.internal.Lambda

internal class ERetentionAction(
    private val activity: ERetentionActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (activity.analyticsInfo != null) {
            activity.viewModel.startPurchase(
                activity,
                activity.enterType,
                activity.analyticsInfo!!,
                activity.resourceId,
            )
            EventTracker.logEvent(
                AnalyticsEvent(
                    "c000_sub_second_cli",
                    activity.viewModel.getStyleCode(),
                    enterTypeCode = e_2.a(activity.enterType),
                    by002 = activity.analyticsInfo?.sku,
                )
            )
            EventTracker.logEvent(
                AnalyticsEvent(
                    "f000_sub_second_show_time",
                    activity.viewModel.getStyleCode(),
                    enterTypeCode = e_2.a(activity.enterType),
                    by006 = ((System.currentTimeMillis() - activity.startTime) / 1000).toString()
                )
            )
        } else {
            activity.viewModel.loadProductsAndPurchase(
                activity,
                activity.enterType,
                activity.resourceId
            )
        }
    }
}
