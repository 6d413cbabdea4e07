/*
 * Click handler for the unlock button. It logs the click, shows the loading dialog, then loads and
 * shows the rewarded unlock ad. UnlockRewardCallback is left to dismiss the dialog and record the
 * unlock.
 */
package telbebex

import adcall.AdPosition
import adloader.AdLoadMode
import app.ads.AdLoader2
import adsflow.AdsFlow
import analytics.AnalyticsEvent
import android.view.View
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import app.entrance.EntranceLogger
import tracking.EventTracker
import app.violation.ViolationSubscribeUtils

internal class ShowUnlockAdClick(private val activity: TelbeBexActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        with(TelbeBexActivity) {
            // Taps are ignored while the dialog is up, so a second tap cannot request a second ad.
            if (activity.loadingDialog.isShowing) return

            EventTracker.track(
                AnalyticsEvent(
                    "c000_adsflow_result_cli",
                    ViolationSubscribeUtils.subscribeCode,
                    if (AdsFlow.entranceType == EntranceLogger.EnterType.First) "first" else "nofirst",
                )
            )
            activity.loadingDialog.show()

            // The dialog stays up until UnlockRewardCallback dismisses it in onRetry or onLoaded.
            AdLoader2.loadAndShow(
                activity,
                AdPosition.SubscriptionADSUnlockReward,
                AdLoadMode.Old,
                UnlockRewardCallback(activity)
            )
        }
    }
}
