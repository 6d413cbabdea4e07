/*
 * Handles the blur view's two unlock choices: subscribing opens the subscribe screen, while video
 * unlock shows a progress dialog, loads an ad for the matching AdPosition through AdLoader2 and
 * shows it. activity.resetInProgress is shared state that blocks repeat video clicks until loading
 * reaches its second retry or succeeds. A local needHintToast flag, cleared only on load, lets a
 * 3-second coroutine warn that no ad is available. Once the ad is shown, its visibility callback
 * logs analytics, either clears the blur or shows a toast, releases the ad and schedules a
 * DeferredTask.
 */
package app.edit.listener

import ad.manager.AdCall
import ad.manager.AdSlot
import ads.manager.AdManager
import ads2.AdListener2
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.ads.AdLoader2
import app.ads.AdPosition
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.entrance.EntranceLogger
import app.event.EventBus
import app.monitor.Logger
import app.subscribe.SubscribeLauncher
import app.task.DeferredTask
import app.task.HotLaunchAdState
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.SubscribeBlurView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlurViewCallback(val activity: EditActivity) : SubscribeBlurView.SubscribeListener {

    override fun onVideoUnlockClick(type: EntranceLogger.EnterType, about: String) {
        // Guards against double taps: while one load is running, further clicks return here. The
        // flag is cleared only in onRetry or onLoaded.
        if (activity.resetInProgress) return
        activity.resetInProgress = true
        // Both the coroutine below and the load callback capture this flag. onLoaded sets it to
        // false, so the 3 s hint is skipped when the ad arrives in time.
        var needHintToast = true
        EditActivity.getProgressDialog(activity).show()

        // 3 秒后广告仍未加载成功则提示
        activity.viewModel.viewModelScope.launch {
            // The coroutine runs in viewModelScope, so the wait ends early if the view model is
            // cleared. The toast is switched onto the main thread.
            delay(3_000L)
            if (needHintToast) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, activity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_not_exist), Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Maps the entrance type to the ad scene. Any type not listed here falls back to
        // AdPosition.UNKNOWN, which is then also reported as the analytics scene.
        val adPosition = when (type) {
            EntranceLogger.EnterType.Atmosphere -> AdPosition.Atmosphere
            EntranceLogger.EnterType.BG -> AdPosition.BG
            EntranceLogger.EnterType.SyvaVex -> AdPosition.SyvaVex
            EntranceLogger.EnterType.EditArt -> AdPosition.EditArt
            EntranceLogger.EnterType.Filter -> AdPosition.Filter
            EntranceLogger.EnterType.Sticker -> AdPosition.Sticker
            EntranceLogger.EnterType.Temp -> AdPosition.Temp
            else -> {
                AdPosition.UNKNOWN
            }
        }
        AdLoader2.loadWithRetry(activity, 1, adPosition, object: AdLoader2.AdLoadCallback {
            override fun onRetry(time: Int) {
                // On the second retry, the dialog is dismissed and the guard is released so the
                // user can tap again. Other retry counts change nothing here.
                if (time == 2) {
                    EditActivity.getProgressDialog(activity).dismiss()
                    activity.resetInProgress = false
                }
            }

            override fun onLoaded(p0: AdCall) {
                needHintToast = false
                // Records that this unlock goes through video before the ad is shown.
                activity.findViewById<SubscribeBlurView>(R.id.subscribe_blur_view).unlockType = SubscribeBlurView.UnlockType.VIDEO
                EditActivity.getProgressDialog(activity).dismiss()

                val listener = object : AdListener2 {
                    override fun onAdStarted(ad: AdCall) {
                    }

                    override fun onAdCompleted(ad: AdCall) {
                    }

                    override fun onAdVisibilityChanged(ad: AdCall, isVisible: Boolean) {
                        // The close event is tracked on every visibility change, whichever way it
                        // goes.
                        EventTracker.track(
                            AnalyticsEvent(
                                "t000_ads_close",
                                adPlatform = AdSlot.FunctionUnlock.value,
                                adId = AdSlot.FunctionUnlock.virtualId,
                                scene = adPosition.value
                            )
                        )

                        // True clears the blur and sets EditActivity.reviewPrompted. False only
                        // shows a toast, posted through EventBus.
                        if (isVisible) {
                            EditActivity.reviewPrompted = true
                            activity.clearBlurView()
                        } else {
                            EventBus.send {
                                Toast.makeText(activity, activity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_back_with_no_finished), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        // In both cases the ad is released by its tag, and DeferredTask(false) is
                        // posted 500 ms later.
                        AdManager.releaseAd(ad.tag)
                        EventBus.sendDelayed(500L, DeferredTask(false))
                    }

                    override fun onAdClicked(ad: AdCall) {
                        EventTracker.track(
                            AnalyticsEvent(
                                "t000_ads_cli",
                                adPlatform = AdSlot.FunctionUnlock.value,
                                adId = AdSlot.FunctionUnlock.virtualId,
                                scene = adPosition.value
                            )
                        )
                    }
                }

                // When status equals 6, this listener is not assigned here. show is still called
                // either way.
                if (p0.status != 6) {
                    p0.showCallback = listener
                }
                p0.show(activity)
                Logger.writeLog("HotLaunchAdManager", "热启动：启用热启动广告保护")
                // Hot-launch protection is turned on right after show, and the click guard is
                // released so a later click can start a new load.
                HotLaunchAdState.isProtected = true
                activity.resetInProgress = false
            }
        })
    }

    override fun onSubscribeClick(type: EntranceLogger.EnterType, about: String) {
        // Subscribing needs no ad. The type and about values are passed through, with null in the
        // third argument.
        SubscribeLauncher.startSubscribeActivity(activity, type,  null, about)
    }
}
