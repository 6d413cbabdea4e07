/*
 * Handles the unlock tap. Unless a load is already in progress, it logs a click, shows the loading
 * dialog and asks AdUnlockLoader for a rewarded ad. RewardedAdCallback takes over from there.
 */
package app.dortadex.result

import analytics.Analytics
import ad.manager.AdPlacement
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import android.view.View
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.adsflow.AdsFlowState
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import analytics.AnalyticsEvent
import kotlin.jvm.internal.Lambda

class UnlockClickHandler2(private val activity: TelbeBexActivity) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        if (activity.loadingDialog.isShowing) return

        val style = ViolationSubscribeUtils.getStyleOrDefault()
        val event = when (AdsFlowState.enterType) {
            EnterReporter.EnterType.First -> "first"
            else -> "nofirst"
        }
        val unlockEvent = AnalyticsEvent("c000_adsflow_result_cli", style, event)
        Analytics.track(unlockEvent)

        // RewardedAdCallback closes this dialog on load or on retry. Until then, further taps are
        // ignored.
        activity.loadingDialog.show()
        AdUnlockLoader.loadAd(
            activity, AdPlacement.SubscriptionADSUnlockReward,
            EntryPoint2.Old, RewardedAdCallback(activity)
        )
    }
}
