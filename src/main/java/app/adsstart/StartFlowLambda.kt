/*
 * Click handler for the start screen's main button. After a reward has been shown, it only
 * requests permissions. Otherwise it reports the entry, tracks the click, shows the loading dialog
 * and starts an ad chosen by the subscribe style.
 */
package app.adsstart

import ad.manager.AdPosition
import android.view.View
import app.ads.AdLoader2
import app.ads.AdUserGroup
import app.ads.showHotLaunchAd
import app.adsflow.AdsFlow
import app.analytics.AnalyticsEvent
import app.entrance.EntranceLogger
import app.tracking.EventTracker
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

class StartFlowLambda(private val activity: DortaDexStartActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // DortaDexCallback sets isRewardShown once the rewarded ad becomes visible, so later
        // clicks skip the ad.
        if (activity.isRewardShown) {
            activity.requestPermissions(DortaDexStartActivity.requiredPermissions)
        } else {
            if (activity.firstTime) {
                // The entry report is sent only when firstTime is set, while the click event below
                // is tracked on every click.
                EntranceLogger.reportEntrance(EntranceLogger.EnterType.First, 5, null, null)
            }
            ViolationSubscribeUtils.instance.apply {
                val code = subscribeCode
                val type = AdsFlow.enterType
                // AdsFlow.enterType, not firstTime, picks the first or nofirst label.
                EventTracker.track(
                    AnalyticsEvent(
                        "c000_adsflow_cli",
                        code,
                        if (type == EntranceLogger.EnterType.First) "first" else "nofirst",
                        "try"
                    )
                )
            }
            // DortaDexCallback or the completion lambda below clears isClosing and dismisses the
            // loading dialog.
            activity.isClosing = true
            activity.viewModelLazy2.value.show()
            val device = ViolationSubscribeUtils.instance
            // Styles B and D load a rewarded ad handled by DortaDexCallback. Every other style
            // shows an interaction ad, whose completion block does the same cleanup and then
            // requests permissions.
            if (device.subscribeStyle == SubscribeStyle.B ||
                device.subscribeStyle == SubscribeStyle.D
            ) {
                AdLoader2.loadAndShow(
                    activity,
                    AdPosition.SubscriptionADSReward,
                    AdUserGroup.Old,
                    DortaDexCallback(activity)
                )
            } else {
                activity.showHotLaunchAd(
                    AdPosition.SubscriptionADSStartInteraction, AdUserGroup.Old
                ) {
                    activity.isClosing = false
                    activity.viewModelLazy2.value.dismiss()
                    activity.requestPermissions(DortaDexStartActivity.requiredPermissions)
                }
            }
        }
    }
}
