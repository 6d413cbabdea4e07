package telbebex

import adcore.AdPosition
import app.ads.AdLoader2
import adloader.AdMode
import analytics.EventTracker
import android.view.View
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import event.AnalyticsEvent
import flow.LaunchFlow
import session.AdsFlow
import app.violation.ViolationSubscribeUtils

/**
 * Logs the click, then loads and shows the reward ad for the selected item.
 */
class UnlockClickHandler(private val activity: DortaDexNormalResultActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val subscribeCode = ViolationSubscribeUtils.getSubscribeCode()
        val showType = if (AdsFlow.currentFlow === LaunchFlow.Type.First) "first" else "nofirst"
        EventTracker.track(AnalyticsEvent("c000_adsflow_result_cli", subscribeCode, showType))
        // AdUnlockCallback closes this dialog on both load success and load failure.
        activity.loadingDialog.show()
        AdLoader2.loadAndShow(activity, AdPosition.SubscriptionADSUnlockReward, AdMode.Old, AdUnlockCallback(activity))
    }
}
