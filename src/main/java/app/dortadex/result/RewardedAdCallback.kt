/*
 * Receives the outcome of a rewarded-ad load started by UnlockClickHandler2. On load it closes the
 * loading dialog and attaches RewardedAdListener. It sets HotLaunchState.protectEnabled and then
 * shows the ad. When the ad closes, the listener grants the unlock only if the ad finished;
 * otherwise it shows a toast. In both cases it releases the ad and posts HotLaunchAdTask(false)
 * after 500 ms. On retry, an error toast is shown and the dialog is closed.
 */
package app.dortadex.result

import analytics.Analytics
import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import android.widget.Toast
import ads2.AdListener2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import analytics.AnalyticsEvent
import kotlin.jvm.internal.Lambda
import app.common.LogUtils
import executor.AppExecutor

class RewardedAdCallback(private val activity: TelbeBexActivity) : AdUnlockLoader.AdLoadCallback {

    override fun onLoaded(adCall: AdCall) {
        activity.loadingDialog.dismiss()
        val adListener = RewardedAdListener(activity)
        // When the call's status is 6, the listener it already has is kept instead of being
        // replaced.
        if (adCall.status != 6) {
            adCall.updateListener(adListener)
        }
        LogUtils.log(
            "HotLaunchAdManager",
            "热启动：启用热启动广告保护"
        )
        // Protection is switched on before show. The matching HotLaunchAdTask(false) is posted
        // from the close callback.
        HotLaunchState.protectEnabled = true
        adCall.show(activity)
    }

    /**
     * The toast is sent to the UI thread, but the dialog is dismissed on whatever thread calls
     * onRetry.
     */
    override fun onRetry(i: Int) {
        AppExecutor.runOnUiThread(ShowUnlockErrorAction(activity))
        activity.loadingDialog.dismiss()
    }

    class ShowUnlockErrorAction(
        private val activity: TelbeBexActivity
    ) : Lambda<Unit>(0), () -> Unit {
        override fun invoke() {
            Toast.makeText(activity, activity.getString(R.string.unlock_ad_video_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tracks close and click events for the unlock-reward placement. On close it decides whether
     * the reward is granted.
     */
    class RewardedAdListener(private val activity: TelbeBexActivity) : AdListener2 {
        override fun onAdVisibilityChanged(adCall: AdCall, finished: Boolean) {
            val ads = AdPlacement.SubscriptionADSUnlockReward
            Analytics.track(AnalyticsEvent("t000_ads_close", entrance = ads.adId.toString(), tab = ads.value, position = EntryPoint2.Old.value))
            // A finished ad sets the view-model reward flag and marks this template id as
            // unlocked. With no selection, id -1 is used.
            if (finished) {
                (activity.viewModel as TelbeBexViewModel)
                    .rewardedState
                    .update(true)
                (activity.viewModel as TelbeBexViewModel)
                    .unlockedTemplates
                    .set(
                        (activity.selectedAge
                            ?.themeStoreItemData
                            ?.id ?: -1), true
                    )
                activity.helper.markNew(
                    activity.selectedAge
                        ?.themeStoreItemData
                        ?.id ?: -1
                )
            } else {
                // 必须 finished = true 才会获取奖励，否则提醒一下
                AppExecutor.runOnUiThread(ShowUnfinishedToastAction(activity))
            }
            // The ad is released and the delayed HotLaunchAdTask is posted on both branches,
            // whether or not the reward was earned.
            AdManager.release(adCall.tag)
            AppExecutor.postDelayed(500, HotLaunchAdTask(false))
        }

        override fun onAdStarted(adCall: AdCall) {
        }

        override fun onAdCompleted(adCall: AdCall) {
        }

        override fun onAdClicked(adCall: AdCall) {
            val ads = AdPlacement.SubscriptionADSUnlockReward
            Analytics.track(AnalyticsEvent("t000_ads_cli", entrance = ads.adId.toString(), tab = ads.value, position = EntryPoint2.Old.value))
        }

        class ShowUnfinishedToastAction(
            private val activity: TelbeBexActivity
        ) : Lambda<Unit>(0), () -> Unit {
            override fun invoke() {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.unlock_ad_video_back_with_no_finished),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
