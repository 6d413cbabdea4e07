/*
 * Handles events from the rewarded ad shown on the start screen. When the ad closes, a close event
 * is logged. A fully watched ad then leads to the permission request and marks the activity as
 * loaded; otherwise a failure toast is shown. In both cases the ad call is released and a
 * hot-launch task is posted 500 ms later. Clicks are logged with the same placement and entry
 * values, and start and completion events are ignored.
 */
package age.ads

import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import ads.reward.EntryPoint2
import analytics.AnalyticsEvent
import ads2.AdListener2
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity
import hotlaunch.HotLaunchAdTask
import executor.AppExecutor
import analytics.Analytics

class AdCallbackListener(private val activity: DortaDexStartActivity) : AdListener2 {

    override fun onAdCompleted(adCall: AdCall) {
    }

    override fun onAdVisibilityChanged(adCall: AdCall, isCompleted: Boolean) {
        val placement = AdPlacement.SubscriptionADSReward
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_close",
                tab = placement.value.toString(),
                position = placement.adId,
                entrance = EntryPoint2.Old.value
            )
        )
        if (isCompleted) {
            activity.requestPermissions(DortaDexStartActivity.REQUIRED_PERMISSIONS)
            // DortaDexStartClick checks isLoaded, so any later tap on the start button goes
            // straight to the permission request without another ad.
            activity.isLoaded = true
        } else {
            AppExecutor.runOnUiThread(ToastOnAdFailure(activity))
        }
        AdManager.release(adCall.tag)
        AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
    }

    override fun onAdStarted(adCall: AdCall) {
    }

    override fun onAdClicked(adCall: AdCall) {
        val placement = AdPlacement.SubscriptionADSReward
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_cli",
                tab = placement.value.toString(),
                position = placement.adId,
                entrance = EntryPoint2.Old.value
            )
        )
    }
}
