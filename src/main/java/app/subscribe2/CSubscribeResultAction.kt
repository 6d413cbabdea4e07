package app.subscribe2

import analytics.AnalyticsEvent
import animation2.SubscriptionStore
import app.violation.ViolationSubscribeUtils
import com.google.android.play.core.review.e_2
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity
import event.EventTracker
import kotlin.jvm.internal.Lambda

/**
 * Purchase action for the C subscribe result screen, following the same steps as the A screen's
 * action. A known banner helper starts its purchase, refreshes the subscription store and logs the
 * show-time and click events with the cached plan code. Otherwise products are loaded before
 * purchasing.
 */
internal class CSubscribeResultAction(
    private val activity: CSubscribeResultActivity,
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
            val boughtProductInfo = ViolationSubscribeUtils.instance.getCachedPlanCode()
            // The shown duration is in whole seconds: elapsed milliseconds divided by 1000, so
            // 4,999 ms gives "4".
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
            // The click event repeats the entry type code and adds the helper's sku as by002.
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
            activity.viewModel
                .loadProductsAndPurchase(activity, activity.enterType, activity.resourceId)
        }
    }

}
