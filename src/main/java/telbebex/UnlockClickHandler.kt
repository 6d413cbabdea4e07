/*
 * Handles the unlock button on DortaDexNormalResultActivity. It logs the click with the subscribe
 * style and entry type, shows the loading dialog and loads the unlock reward ad with
 * AdUnlockCallback.
 */
package telbebex

import ad.manager.AdPlacement
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import analytics.Analytics
import android.view.View
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import analytics.AnalyticsEvent
import app.stats.EnterReporter
import app.adsflow.AdsFlowState
import app.violation.ViolationSubscribeUtils

class UnlockClickHandler(private val activity: DortaDexNormalResultActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val subscribeCode = ViolationSubscribeUtils.getStyleOrDefault()
        val showType = if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst"
        Analytics.track(AnalyticsEvent("c000_adsflow_result_cli", subscribeCode, showType))
        // AdUnlockCallback dismisses this dialog on both load failure and load success.
        activity.loadingDialog.show()
        AdUnlockLoader.loadAd(activity, AdPlacement.SubscriptionADSUnlockReward, EntryPoint2.Old, AdUnlockCallback(activity))
    }
}
