/*
 * Handles the outcome of loading the OldEditReward ad that ShowAdDialogClick requests. On load, it
 * dismisses the loading dialog, attaches a show listener, turns on hot-launch ad protection and
 * shows the ad. On retry, it posts an error toast and dismisses the dialog. The show listener
 * reports close and click events. On each visibility change it either records the selected
 * template as unlocked or tells the user the video was not finished, and then releases the ad and
 * schedules a DeferredTask.
 */
package app.timemachine2

import ad.manager.AdCall
import ad.manager.AdPosition
import ads.manager.AdManager
import ads2.AdListener2
import analytics.AnalyticsEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdLimiter
import app.ads.AdLoader2
import app.monitor.Logger
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import hotlaunch.DeferredTask
import hotlaunch.HotLaunchAdState
import kotlin.jvm.internal.Lambda
import tracking.EventTracker
import util.EventBus

class RewardAdCallback(private val activity: TimeMachineResultActivity) : AdLoader2.AdLoadCallback {
    override fun onLoaded(adCall: AdCall) {
        activity.loadingDialog.dismiss()
        val listener = object : AdListener2 {
            override fun onAdShown(adCall: AdCall) {
            }

            // The close and click events both carry OldEditReward's value and virtual id plus the
            // Old position value as tags.
            override fun onAdVisibilityChanged(adCall: AdCall, isVisible: Boolean) {
                // t000_ads_close
                EventTracker.track(
                    AnalyticsEvent(
                        "t000_ads_close",
                        tag2 = AdPosition.OldEditReward.value.toString(),
                        tag3 = AdPosition.OldEditReward.virtualId,
                        tag4 = app.ads.AdPosition.Old.value
                    )
                )
                // A non-null AdLimiter result swaps the ad-unlock panel for the subscribe panel.
                // TemplateSelectListener offers the ad panel only when this same check returns
                // null.
                if (AdLimiter.check(AdPosition.OldEditReward.virtualId, AdPosition.OldEditReward.code) != null) {
                    activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.layout_subscribe).visibility = View.VISIBLE
                }
                // When isVisible is true, the unlock is recorded: successState becomes true and
                // pendingFlags stores true under the template id. UnlockClick and
                // TemplateSelectListener read that entry to skip the lock. With no selection, the
                // key is -1.
                if (isVisible) {
                    activity.viewModel.successState.updateValue(true)
                    activity.viewModel.pendingFlags.put(
                        activity.selectedAge?.themeStoreItemData?.id ?: -1,
                        true
                    )
                    activity.helper.markNew(activity.selectedAge?.themeStoreItemData?.id ?: -1)
                } else {
                    // Otherwise only a toast appears and no flag changes, so the template stays
                    // locked.
                    EventBus.post(object : Lambda<Unit>(0), Function0<Unit> {
                        override fun invoke() {
                            Toast.makeText(
                                activity,
                                activity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_back_with_no_finished),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }
                // These steps run after either branch: the ad is released by its tag, and a
                // DeferredTask(false) is posted after 500 ms.
                AdManager.releaseAd(adCall.tag)
                EventBus.postDelayed(500, DeferredTask(false))
            }

            override fun onAdClicked(adCall: AdCall) {
                EventTracker.track(
                    AnalyticsEvent(
                        "t000_ads_cli",
                        tag2 = AdPosition.OldEditReward.value.toString(),
                        tag3 = AdPosition.OldEditReward.virtualId,
                        tag4 = app.ads.AdPosition.Old.value
                    )
                )
            }

            override fun onAdImpression(adCall: AdCall) {
            }
        }
        // The listener is attached only when status is not 6. In that case the ad is still shown
        // below, but without these callbacks.
        if (adCall.status != 6) {
            adCall.showListener = listener
        }
        Logger.log(tag = "HotLaunchAdManager", msg = "热启动：启用热启动广告保护")
        // Protection is switched on just before show, and nothing in this class switches it off.
        HotLaunchAdState.adProtectionEnabled = true;
        adCall.show(activity)
    }

    /**
     * Each retry notification shows the load-error toast and dismisses the loading dialog.
     */
    override fun onRetry(retryCount: Int) {
        EventBus.post(object : Lambda<Unit>(0), Function0<Unit> {
            override fun invoke() {
                Toast.makeText(
                    activity,
                    activity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        activity.loadingDialog.dismiss()
    }

}
