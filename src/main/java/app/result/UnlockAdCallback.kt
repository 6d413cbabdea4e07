/*
 * Handles the result of loading a rewarded ad that unlocks the current theme item. A failed load
 * dismisses the loading dialog and shows an error toast. A loaded ad gets a listener, hot-launch
 * protection is turned on, and the ad is shown. When the ad closes, a rewarded view records the
 * unlock; otherwise a toast explains the ad was not finished.
 */
package app.result

import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import app.ads.AdCallbacks
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import analytics.Analytics
import analytics.AnalyticsEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.LogUtils
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import ads2.AdListener2
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class UnlockAdCallback(private val activity: TimeMachineResultActivity) : AdUnlockLoader.AdLoadCallback {

    override fun onRetry(code: Int) {
        // The toast is posted to the UI thread, while the dialog is dismissed directly on the
        // calling thread.
        AppExecutor.runOnUiThread {
            Toast.makeText(activity, activity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_error),
                Toast.LENGTH_SHORT)
                .show()
        }
        activity.getLoadingDialog().dismiss()
    }

    override fun onLoaded(adCall: AdCall) {
        activity.getLoadingDialog().dismiss()
        val adListener = object : AdListener2 {
            override fun onAdClicked(adCall: AdCall) {
                // Both analytics events report the OldEditReward placement with the Old entrance.
                val placement = AdPlacement.OldEditReward
                Analytics.track(AnalyticsEvent("t000_ads_cli", position = placement.value.toString(),
                    tab = placement.adId, entrance = EntryPoint2.Old.value))
            }

            override fun onAdStarted(adCall: AdCall) {
            }

            override fun onAdVisibilityChanged(adCall: AdCall, rewarded: Boolean) {
                val placement = AdPlacement.OldEditReward
                Analytics.track(AnalyticsEvent("t000_ads_close", position = placement.value.toString(),
                    tab = placement.adId, entrance = EntryPoint2.Old.value))
                // Swaps the ad-unlock row for the subscribe row once this placement has reached its
                // ad limit.
                if (AdCallbacks.loader.createError(placement.adId, placement.code) != null) {
                    activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.VISIBLE
                }
                // The live-data event notifies observers, and the map entry stores the unlock
                // under the item id. Key -1 is used when the item or id is null, and markNew
                // receives the same key.
                if (rewarded) {
                    (activity.viewModel as TimeMachineResultViewModel).unlockedLiveData.update(true)
                    (activity.viewModel as TimeMachineResultViewModel).unlockedMap[activity.ageItem?.themeStoreItemData?.id ?: -1] =
                        true
                    activity.helper.markNew(activity.ageItem?.themeStoreItemData?.id ?: -1)

                } else {
                    AppExecutor.runOnUiThread {
                        Toast.makeText(activity,
                            activity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_back_with_no_finished),
                            Toast.LENGTH_SHORT).show()
                    }
                }
                // The ad is released by its tag, and HotLaunchAdTask(false) is posted 500 ms after
                // the close event.
                AdManager.release(adCall.tag)
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
            }

            override fun onAdCompleted(adCall: AdCall) {
            }
        }
        // The listener is attached only when the call's status is not 6. For any other status, the
        // click, close and unlock handling above does not happen for this call.
        if (adCall.status != 6) {
            adCall.updateListener(adListener)
        }
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        // Protection is turned on before show, so it is already active when the ad appears.
        HotLaunchState.protectEnabled = true
        adCall.show(activity)
    }
}
