package app.subscribe.retention

import analytics.AnalyticsHelper
import animation.AnimationHelper
import com.google.android.play.core.assetpacks.o0_2
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import events.AnalyticsEvent

/**
 * Callback for the second subscribe button; a non-null share info picks a direct purchase path.
 */
class TwoSubscribeRetentionLambda(private val activity: TwoSubscribeRetentionActivity): Function0<Unit> {

    override fun invoke() {
        val shareInfo = activity.getShareInfo()
        // Without share info, the product is not yet known, so the view model queries before
        // purchasing.
        if (shareInfo != null) {
            val purchaseViewModel = activity.getPurchaseViewModel()

            val enterType = activity.getEnterType()
            purchaseViewModel.startPurchase(
                activity,
                enterType,
                shareInfo,
                activity.resourceIdLazy.value
            )
            AnimationHelper.reset()

            // The click event is logged before the time event. showTime is whole seconds since
            // activity creation, truncated: 2999 ms logs 2.
            AnalyticsHelper.logEvent(AnalyticsEvent(
                "c000_sub_second_cli",
                activity.getPurchaseViewModel().getStyleId(),
                o0_2.H0(activity.getEnterType()),
                productId = shareInfo.productId
            ))

            // elapsed time in seconds
            AnalyticsHelper.logEvent(AnalyticsEvent(
                "f000_sub_second_show_time",
                activity.getPurchaseViewModel().getStyleId(),
                o0_2.H0(activity.getEnterType()),
                showTime = (System.currentTimeMillis() - activity.createTimeMillis) / 1000L
            ))
            AnimationHelper.reset()
        } else {
            activity.getPurchaseViewModel().queryAndPurchase(
                activity,
                activity.getEnterType(),
                activity.resourceIdLazy.value,
                PolicyClickListener(activity)
            )
        }
    }
}
