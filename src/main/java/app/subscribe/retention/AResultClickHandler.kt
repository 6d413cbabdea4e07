package app.subscribe.retention

import analytics.Analytics
import app.promo.ViolationSubscribeUtils
import animation.AnimationHelper
import com.google.android.play.core.assetpacks.o0_2
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import events.AnalyticsEvent

internal class AResultClickHandler(private val activity: ASubscribeResultActivity) : () -> Unit {
    override fun invoke() {
        val subscribeHelper = activity.subscribeHelper
        // A present helper starts the purchase immediately and tracks at once; without one,
        // queryAndPurchase runs first and tracking waits for its callback.
        if (subscribeHelper != null) {
            activity.style.startPurchase(activity, activity.enterType, subscribeHelper, activity.resourceId)
            AnimationHelper.prepare()
            val subCode = ViolationSubscribeUtils.planCode
            // Elapsed seconds since shownTimeLazy, truncated by integer division: 12,700 ms
            // reports "12".
            Analytics.track(AnalyticsEvent("f000_sub_show_time", subCode, o0_2.H0(activity.enterType), "1", null, activity.resourceId, ((System.currentTimeMillis() - activity.shownTimeLazy.value) / 1000).toString()))
            Analytics.track(AnalyticsEvent("c000_sub_cli", subCode, o0_2.H0(activity.enterType), "1", activity.subscribeHelper?.id))
        } else {
            activity.style.queryAndPurchase(activity, activity.enterType, activity.resourceId) {
                val subCode = ViolationSubscribeUtils.planCode
                Analytics.track(AnalyticsEvent("f000_sub_show_time", subCode, o0_2.H0(activity.enterType), "1", null, activity.resourceId, ((System.currentTimeMillis() - activity.shownTimeLazy.value) / 1000).toString()))
                // subscribeHelper is read again here, so the id reflects what the query set,
                // possibly still null.
                Analytics.track(AnalyticsEvent("c000_sub_cli", subCode, o0_2.H0(activity.enterType), "1", activity.subscribeHelper?.id))
            }
        }
    }
}
