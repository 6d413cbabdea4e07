/*
 * Handles taps on the start button. Once an ad has been fully watched, a tap only requests
 * permissions. Otherwise the tap is reported and logged, the loading dialog is shown, and the
 * subscribe style decides between an interstitial through the hot-launch helper and a rewarded ad.
 * Each ad path ends in DismissDialogAction or AdStartCallback, which clear isClosing and dismiss
 * the dialog again.
 */
package age.ads

import ad.manager.AdPlacement
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import ads.reward.HotLaunchAdHelper
import app.adsflow.AdsFlowState
import analytics.AnalyticsEvent
import android.view.View
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import analytics.Analytics

class DortaDexStartClick(private val activity: DortaDexStartActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val entryPoint = EntryPoint2.Old
        val entrySource = EnterReporter.EnterType.First
        if (activity.isLoaded) {
            activity.requestPermissions(DortaDexStartActivity.REQUIRED_PERMISSIONS)
        } else {
            // The entry report is sent only while firstTime is set, but the analytics event below
            // is sent on every tap that reaches this branch.
            if (activity.firstTime) {
                EnterReporter.report(entrySource, 5, null, null)
            }
            Analytics.track(
                AnalyticsEvent(
                    "c000_adsflow_cli",
                    ViolationSubscribeUtils.getStyleOrDefault(),
                    if (AdsFlowState.enterType == entrySource) "first" else "nofirst",
                    "try"
                )
            )
            activity.isClosing = true
            activity.loadingDialog.value.show()
            // Styles B and D load the rewarded placement through AdStartCallback. Every other
            // style gets the interstitial placement, which runs DismissDialogAction when it
            // finishes.
            if (ViolationSubscribeUtils.currentStyle() != SubscribeStyle.B && ViolationSubscribeUtils.currentStyle() != SubscribeStyle.D) {
                HotLaunchAdHelper.showAdOnHotLaunch(
                    activity,
                    AdPlacement.SubscriptionADSStartInteraction,
                    entryPoint,
                    DismissDialogAction(activity)
                )
            } else {
                AdUnlockLoader.loadAd(
                    activity,
                    AdPlacement.SubscriptionADSReward,
                    entryPoint,
                    AdStartCallback(activity)
                )
            }
        }
    }
}
