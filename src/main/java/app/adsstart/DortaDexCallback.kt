/*
 * Ad-load callback for the start screen's rewarded ad. Both retry and load first clear isClosing
 * and dismiss the loading dialog that StartFlowLambda showed. Retry then goes straight to the
 * permission request. Load attaches a listener that tracks clicks and closes, shows the ad, and
 * turns on hot-launch ad protection. When visibility changes, true requests permissions and sets
 * isRewardShown, false shows a toast, and in both cases the ad is released and a DeferredTask is
 * posted.
 */
package app.adsstart

import ad.manager.AdCall
import ad.manager.AdPosition
import ads.manager.AdManager
import ads2.AdListener2
import android.widget.Toast
import app.ads.AdLoader2
import app.ads.AdUserGroup
import app.analytics.AnalyticsEvent
import app.hotlaunch.DeferredTask
import app.hotlaunch.HotLaunchAdState
import app.monitor.Logger
import app.thread.EventBus
import app.tracking.EventTracker
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class DortaDexCallback(private val activity: DortaDexStartActivity) : AdLoader2.AdLoadCallback {
    override fun onRetry(times: Int) {
        activity.isClosing = false
        activity.viewModelLazy2.value.dismiss()
        activity.requestPermissions(DortaDexStartActivity.requiredPermissions)
    }

    override fun onLoaded(call: AdCall) {
        activity.isClosing = false
        activity.viewModelLazy2.value.dismiss()
        // With status 6 no listener is attached, so this class does no tracking, permission
        // request or release for that ad.
        if (call.status != 6) call.showCallback = object : AdListener2 {
            override fun onAdCompleted(call: AdCall) {
            }

            override fun onAdVisibilityChanged(call: AdCall, visible: Boolean) {
                // The close event is tracked on every visibility change, before the branch on
                // visible.
                EventTracker.track(
                    AnalyticsEvent(
                        "t000_ads_close",
                        additional = AdPosition.SubscriptionADSReward.value.toString(),
                        ads_pos_app = AdPosition.SubscriptionADSReward.virtualId,
                        user_group = AdUserGroup.Old.code
                    )
                )

                if (visible) {
                    activity.requestPermissions(DortaDexStartActivity.requiredPermissions)
                    activity.isRewardShown = true
                } else {
                    EventBus.post {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.unlock_ad_video_back_with_no_finished),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                AdManager.releaseAd(call.tag)
                // This is posted through EventBus with a delay of 500, after the ad has been
                // released.
                EventBus.postDelayed(500, DeferredTask(false))
            }

            override fun onAdStarted(call: AdCall) {

            }

            override fun onAdClicked(call: AdCall) {
                EventTracker.track(
                    AnalyticsEvent(
                        "t000_ads_cli",
                        additional = AdPosition.SubscriptionADSReward.value.toString(),
                        ads_pos_app = AdPosition.SubscriptionADSReward.virtualId,
                        user_group = AdUserGroup.Old.code
                    )
                )
            }
        }
        call.show(activity)
        Logger.writeLog("HotLaunchAdManager", "热启动：启用热启动广告保护")
        HotLaunchAdState.protectionEnabled = true
    }

}
