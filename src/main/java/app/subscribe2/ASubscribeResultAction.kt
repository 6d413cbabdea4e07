/*
 * Purchase action for the A subscribe result screen. With a banner helper present, it starts the
 * purchase for that helper, refreshes the subscription store and logs a show-time event followed
 * by a click event. Without one, it asks the view model to load products and then purchase.
 */
package app.subscribe2

import analytics.AnalyticsEvent
import animation2.SubscriptionStore
import app.violation.ViolationSubscribeUtils
import com.google.android.play.core.review.e_2
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import event.EventTracker
import kotlin.jvm.internal.Lambda

internal class ASubscribeResultAction(
    private val activity: ASubscribeResultActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (activity.bannerHelper != null) {
            activity.viewModel
                .startPurchase(
                    activity,
                    activity.enterType,
                    activity.bannerHelper!!,
                    activity.resourceId
                )
            SubscriptionStore.refresh()
            // The cached plan code is read after the refresh and is used as the product field of
            // both events.
            val boughtProductInfo = ViolationSubscribeUtils.instance.getCachedPlanCode()
            // by006 is whole seconds since shownTime, from integer division; for example, 12,900
            // ms gives "12".
            EventTracker.logEvent(
                AnalyticsEvent(
                    "f000_sub_show_time",
                    boughtProductInfo,
                    e_2.a(activity.enterType),
                    by001 = "1",
                    by005 = activity.resourceId,
                    by006 = ((System.currentTimeMillis() - activity.shownTime) / 1000).toString()
                )
            )
            // by002 carries the sku of the helper that was purchased.
            EventTracker.logEvent(
                AnalyticsEvent(
                    "c000_sub_cli",
                    boughtProductInfo,
                    e_2.a(activity.enterType),
                    by001 = "1",
                    by002 = activity.bannerHelper?.sku
                )
            )
        } else {
            activity.viewModel.loadProductsAndPurchase(activity, activity.enterType, activity.resourceId)
        }
    }
}
