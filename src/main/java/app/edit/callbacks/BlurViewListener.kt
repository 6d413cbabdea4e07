/*
 * Handles the two unlock choices of the subscribe blur view. A subscribe unlock opens the
 * subscription flow. A video unlock maps the entry type to an ad entry point, shows a loading
 * dialog, starts a 3-second hint timer and loads a rewarded ad with retries. The timer and
 * UnlockCallback share one BooleanRef, and only onLoaded clears it, so the "not exist" toast
 * appears only if no ad loaded within 3 seconds. AdCallbackAdapter reports close and click events,
 * and a finished video marks the edit screen unlocked and hides the blur.
 */
package app.edit.callbacks

import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import analytics.Analytics
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import ads2.AdListener2
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.SubscribeBlurView
import app.common.LogUtils
import app.stats.EnterReporter.EnterType
import analytics.AnalyticsEvent
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import app.subscribe.SubscribeLauncher

class BlurViewListener(private val editActivity: EditActivity) : SubscribeBlurView.UnlockListener {

    class UnlockCallback(
        private val needHintToast: Ref.BooleanRef,
        private val editActivity: EditActivity,
        private val entryPoint2: EntryPoint2,
    ) : AdUnlockLoader.AdLoadCallback {
        override fun onRetry(time: Int) {
            // When onRetry reports time 2, the loading dialog is dismissed and destroyed is
            // cleared, so a later video unlock is accepted again.
            if (time == 2) {
                editActivity.loadingDialog.dismiss()
                editActivity.destroyed = false
            }
        }

        override fun onLoaded(adCall: AdCall) {
            // Clearing needHintToast first stops the pending 3-second toast, and the blur view is
            // switched to video unlock before the ad is shown.
            needHintToast.element = false
            editActivity.findViewById<SubscribeBlurView>(R.id.subscribe_blur_view).unlockType =
                SubscribeBlurView.UnlockType.VIDEO
            editActivity.loadingDialog.dismiss()
            val adCallback = AdCallbackAdapter(entryPoint2, editActivity)
            // The adapter is attached only when the status is not 6; otherwise the ad's listener
            // is left unchanged before show().
            if (adCall.status != 6) {
                adCall.listener = adCallback
            }
            adCall.show(editActivity)
            LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
            // Hot-launch protection is enabled after show() is called, and destroyed is cleared so
            // the next video unlock request is not ignored.
            HotLaunchState.protectEnabled = true
            editActivity.destroyed = false
        }

        class AdCallbackAdapter(
            private val entryPoint2: EntryPoint2,
            private val editActivity: EditActivity,
        ) : AdListener2 {
            override fun onAdCompleted(adCall: AdCall) {
            }

            override fun onAdVisibilityChanged(adCall: AdCall, isSuccess: Boolean) {
                val adPlacement = AdPlacement.FunctionUnlock
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_close",
                        tab = adPlacement.value,
                        entrance = adPlacement.value,
                        position = entryPoint2.value
                    )
                )
                // A completed video sets isUnlocked and removes the blur. An unfinished one only
                // shows a toast on the main thread.
                if (isSuccess) {
                    EditActivity.isUnlocked = true
                    editActivity.hideSubscribeBlur()
                } else {
                    AppExecutor.runOnUiThread {
                        Toast.makeText(
                            editActivity,
                            editActivity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_back_with_no_finished),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Runs on every close, whether or not the video finished: the ad is released by
                // its tag and HotLaunchAdTask(false) is posted 500 ms later.
                AdManager.release(adCall.tag)
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
            }

            override fun onAdClicked(adCall: AdCall) {
                val adPlacement = AdPlacement.FunctionUnlock
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_cli",
                        tab = adPlacement.value,
                        entrance = adPlacement.value,
                        position = entryPoint2.value
                    )
                )
            }

            override fun onAdStarted(adCall: AdCall) {
            }
        }
    }

    override fun onVideoUnlock(enterType: EnterType, s: String?) {
        // destroyed works as a re-entry guard here: it is set below and cleared only by onLoaded
        // or by onRetry at time 2, so taps in between return early.
        if (editActivity.destroyed) {
            return
        }
        editActivity.destroyed = true
        val needHintToast = Ref.BooleanRef()
        needHintToast.element = true
        // Ordinals 5 to 11 select the entry point used for ad loading and analytics, so ordinal 7
        // gives Sticker; any other ordinal becomes UNKNOWN.
        val entryPoint2 = when (enterType.ordinal) {
            5 -> EntryPoint2.Temp
            6 -> EntryPoint2.BG
            7 -> EntryPoint2.Sticker
            8 -> EntryPoint2.SyvaVex
            9 -> EntryPoint2.Atmosphere
            10 -> EntryPoint2.EditArt
            11 -> EntryPoint2.Filter
            else -> EntryPoint2.UNKNOWN
        }
        editActivity.loadingDialog.show()
        // The timer runs in viewModelScope, so it is cancelled when the view model is cleared;
        // after 3000 ms the toast shows only if no ad has loaded yet.
        editActivity.viewModel.viewModelScope.launch {
            delay(3000)

            if (!needHintToast.element) {
                return@launch
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    editActivity,
                    editActivity.getString(com.telnovan.cam.cartoon.R.string.unlock_ad_video_not_exist),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        AdUnlockLoader.loadAdWithRetry(
            editActivity, 1,
            entryPoint2,
            UnlockCallback(needHintToast, editActivity, entryPoint2)
        )
    }

    override fun onSubscribeUnlock(enterType: EnterType, s: String?) {
        // Opens the subscription flow for this entry type, passing s as the resource id.
        SubscribeLauncher.launchSubscribe(editActivity, enterType, resourceId = s)
    }
}
