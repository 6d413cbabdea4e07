/*
 * Purchase action for the Two retention screen. With analytics info present, it starts the
 * purchase, refreshes the subscription store, logs a second-screen click event and a show-time
 * event keyed by the view model's style code, and refreshes the store again. Without analytics
 * info, products are loaded and then purchased.
 */
package app.subscribe2

import analytics.AnalyticsEvent
import animation2.SubscriptionStore
import com.google.android.play.core.review.e_2
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import event.EventTracker
import kotlin.jvm.internal.Lambda

internal class TwoRetentionAction(
    private val activity: TwoSubscribeRetentionActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (activity.analyticsInfo != null){
            activity.viewModel.startPurchase(
                activity,
                activity.enterType,
                activity.analyticsInfo!!,
                activity.resourceId,
            )
            SubscriptionStore.refresh()
            EventTracker.logEvent(
                AnalyticsEvent(
                    "c000_sub_second_cli",
                    activity.viewModel.getStyleCode(),
                    enterTypeCode = e_2.a(activity.enterType),
                    by002 = activity.analyticsInfo?.sku,
                )
            )
            // by006 is whole seconds since startTime, from integer division; for example, 7,250 ms
            // gives "7".
            EventTracker.logEvent(
                AnalyticsEvent(
                    "f000_sub_second_show_time",
                    activity.viewModel.getStyleCode(),
                    enterTypeCode = e_2.a(activity.enterType),
                    by006 = ((System.currentTimeMillis() - activity.startTime) / 1000).toString()
                )
            )
            SubscriptionStore.refresh()
        }else{
            activity.viewModel.loadProductsAndPurchase(
                activity,
                activity.enterType,
                activity.resourceId
            )
        }
    }
}
