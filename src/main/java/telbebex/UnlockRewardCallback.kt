/*
 * Handles the load result of the rewarded unlock ad. onRetry warns that the video failed and
 * dismisses the loading dialog. onLoaded dismisses it, attaches a listener that tracks clicks and
 * closes, and shows the ad. When that listener sees the ad become visible, it marks the selected
 * theme item as unlocked in AgeResultViewModel and in the helper; otherwise it shows a
 * not-finished toast. Either way it then releases the ad and queues a DeferredTask 500 ms later.
 */
package telbebex

import ad.manager.AdCall
import adcall.AdPosition
import ads2.AdListener2
import adloader.AdLoadMode
import app.ads.AdLoader2
import ads.manager.AdManager
import analytics.AnalyticsEvent
import android.widget.Toast
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import hotlaunch.DeferredTask
import hotlaunch.HotLaunchAdState
import app.monitor.Logger
import scheduler.EventBus
import tracking.EventTracker

internal class UnlockRewardCallback(private val activity: TelbeBexActivity) : AdLoader2.AdLoadCallback {

    override fun onRetry(retryCount: Int) {
        // The toast goes through EventBus.runOnUi, while the dismiss below runs directly on the
        // calling thread.
        EventBus.runOnUi {
            Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_error), Toast.LENGTH_SHORT).show()
        }

        activity.loadingDialog.dismiss()
    }

    override fun onLoaded(adCall: AdCall) {
        with(TelbeBexActivity) {
            activity.loadingDialog.dismiss()
            val adListener = object : AdListener2 {
                override fun onAdClicked(adCall: AdCall) {
                    EventTracker.track(AnalyticsEvent("t000_ads_cli",
                        adid = AdPosition.SubscriptionADSUnlockReward.value.toString(),
                        position = AdPosition.SubscriptionADSUnlockReward.tag,
                        ad_type = AdLoadMode.Old.value,
                    ))
                }

                override fun onAdStarted(adCall: AdCall) {

                }

                override fun onAdCompleted(adCall: AdCall) {

                }

                override fun onAdVisibilityChanged(adCall: AdCall, visible: Boolean) {
                    // This close event is tracked on every visibility change, whether visible is
                    // true or false.
                    EventTracker.track(AnalyticsEvent("t000_ads_close",
                        adid = AdPosition.SubscriptionADSUnlockReward.value.toString(),
                        position = AdPosition.SubscriptionADSUnlockReward.tag,
                        ad_type = AdLoadMode.Old.value,
                    ))

                    if (visible) {
                        val viewModel = activity.getViewModel<AgeResultViewModel>()
                        viewModel.unlockResult.updateValue(true)
                        // A null selected item is stored under -1 rather than skipped, and the
                        // same -1 is passed to markNew.
                        viewModel.unlockedMap[activity.selectedAge?.themeStoreItemData?.id ?: -1] = true
                        activity.helper.markNew(activity.selectedAge?.themeStoreItemData?.id ?: -1)
                    } else {
                        EventBus.runOnUi {
                            Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_back_with_no_finished), Toast.LENGTH_SHORT).show()
                        }
                    }
                    // The ad is released by its tag after each visibility change, and
                    // DeferredTask(false) is queued to run 500 ms later.
                    AdManager.releaseAd(adCall.tag)
                    EventBus.runDelayed(500L, DeferredTask(false))
                }
            }

            // The listener is attached only when status is not 6; in that case this call shows the
            // ad without installing it.
            if (adCall.status != 6) adCall.showCallback = adListener

            Logger.writeLog("HotLaunchAdManager", "\u70ed\u542f\u52a8\uff1a\u542f\u7528\u70ed\u542f\u52a8\u5e7f\u544a\u4fdd\u62a4")
            // The protection flag is raised before show(), so it is already set while the ad is on
            // screen.
            HotLaunchAdState.protectionEnabled = true
            adCall.show(activity)
        }
    }
}
