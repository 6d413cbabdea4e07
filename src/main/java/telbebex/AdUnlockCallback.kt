package telbebex

import ads.manager.AdManager
import ad.manager.AdCall
import adcore.AdPosition
import app.ads.AdLoader2
import adloader.AdMode
import ads2.AdListener2
import analytics.EventTracker
import android.widget.Toast
import bus.EventBus
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import event.AnalyticsEvent
import hotlaunch.DeferredTask
import hotlaunch.HotLaunchAdState
import app.monitor.Logger

/**
 * Shows the loaded reward ad; only a fully watched ad unlocks the selected age item.
 */
class AdUnlockCallback(private val activity: DortaDexNormalResultActivity): AdLoader2.AdLoadCallback {
    /**
     * Load failed: the toast is posted through EventBus and the loading dialog is closed.
     */
    override fun onRetry(errorCode: Int) {
        EventBus.post {
            Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_error), 0).show()
        }
        activity.loadingDialog.dismiss()
    }

    override fun onLoaded(adCall: AdCall) {
        activity.loadingDialog.dismiss()

        val listener = object : AdListener2 {
            override fun onAdStarted(adCall: AdCall) {}
            override fun onAdCompleted(adCall: AdCall) {}
            override fun onAdClicked(adCall: AdCall) {
                EventTracker.track(
                    AnalyticsEvent(
                        "t000_ads_cli",
                        tab = AdPosition.SubscriptionADSUnlockReward.value.toString(),
                        position = AdPosition.SubscriptionADSUnlockReward.virtualId,
                        type = AdMode.Old.value
                    )
                )
            }
            override fun onAdVisibilityChanged(adCall: AdCall, isFinished: Boolean) {
                EventTracker.track(
                    AnalyticsEvent(
                        "t000_ads_close",
                        tab = AdPosition.SubscriptionADSUnlockReward.value.toString(),
                        position = AdPosition.SubscriptionADSUnlockReward.virtualId,
                        type = AdMode.Old.value
                    )
                )
                // The unlock is stored under id -1 when no item is selected.
                if (isFinished) {
                    activity.viewModel.unlockResult.updateValue(true)
                    activity.viewModel.unlockedMap[activity.ageInfo?.themeStoreItemData?.id ?: -1] = true
                    activity.helper.markNew(activity.ageInfo?.themeStoreItemData?.id ?: -1)
                } else {
                    EventBus.post {
                        Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_back_with_no_finished), 0).show()
                    }
                }
                // Runs on both the finished and the aborted path: release the ad, then post
                // DeferredTask(false) after 500 ms.
                AdManager.releaseAd(adCall.tag)
                EventBus.postDelayed(500, DeferredTask(false))
            }
        }

        // When status is 6 the listener is not attached, so none of the unlock or tracking above
        // runs.
        if (adCall.status != 6) {
            adCall.showCallback = listener
        }
        Logger.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        // Keep hot-launch ads from showing over this ad
        HotLaunchAdState.active = true
        adCall.show(activity)
    }
}
