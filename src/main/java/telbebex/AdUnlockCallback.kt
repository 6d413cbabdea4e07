/*
 * Receives the result of loading the subscription unlock reward ad for
 * DortaDexNormalResultActivity and shows the ad. A load failure posts an error toast and closes
 * the loading dialog. A successful load closes the dialog, attaches a listener that tracks clicks
 * and closes, enables hot-launch protection and shows the ad. When the ad closes finished, the
 * selected item is marked unlocked in the view model. Either way, the ad call is then released and
 * a HotLaunchAdTask is posted 500 ms later.
 */
package telbebex

import ads.manager.AdManager
import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import ads2.AdListener2
import analytics.Analytics
import android.widget.Toast
import executor.AppExecutor
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import analytics.AnalyticsEvent
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.common.LogUtils
class AdUnlockCallback(private val activity: DortaDexNormalResultActivity): AdUnlockLoader.AdLoadCallback {
    /**
     * Load failed: the toast is posted through AppExecutor and the loading dialog is closed.
     */
    override fun onRetry(errorCode: Int) {
        // Only the toast goes through AppExecutor; the dialog below is dismissed on the calling
        // thread. The duration 0 is Toast.LENGTH_SHORT.
        AppExecutor.post {
            Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_error), 0).show()
        }
        activity.loadingDialog.dismiss()
    }

    override fun onLoaded(adCall: AdCall) {
        // The dialog shown by UnlockClickHandler is closed before the ad appears over the screen.
        activity.loadingDialog.dismiss()

        val listener = object : AdListener2 {
            override fun onAdStarted(adCall: AdCall) {}
            override fun onAdCompleted(adCall: AdCall) {}
            override fun onAdClicked(adCall: AdCall) {
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_cli",
                        tab = AdPlacement.SubscriptionADSUnlockReward.value.toString(),
                        entrance = AdPlacement.SubscriptionADSUnlockReward.adId,
                        position = EntryPoint2.Old.value
                    )
                )
            }
            override fun onAdVisibilityChanged(adCall: AdCall, isFinished: Boolean) {
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_close",
                        tab = AdPlacement.SubscriptionADSUnlockReward.value.toString(),
                        entrance = AdPlacement.SubscriptionADSUnlockReward.adId,
                        position = EntryPoint2.Old.value
                    )
                )
                // A finished view sets rewardedState, which SaveClickHandler checks until
                // ResultSelectionListener resets it on the next pick. It also records the id in
                // unlockedTemplates, so the item stays unlocked across selections; the id falls
                // back to -1 when ageInfo is null.
                if (isFinished) {
                    activity.viewModel.rewardedState.update(true)
                    activity.viewModel.unlockedTemplates[activity.ageInfo?.themeStoreItemData?.id ?: -1] = true
                    activity.helper.markNew(activity.ageInfo?.themeStoreItemData?.id ?: -1)
                } else {
                    AppExecutor.post {
                        Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_back_with_no_finished), 0).show()
                    }
                }
                // This cleanup runs on both finished and unfinished closes.
                AdManager.release(adCall.tag)
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
            }
        }

        if (adCall.status != 6) {
            adCall.updateListener(listener)
        }
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        // Keep hot-launch ads from showing over this ad
        HotLaunchState.protectEnabled = true
        adCall.show(activity)
    }
}
