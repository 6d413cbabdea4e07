/*
 * Shows a splash video on warm start and tries to show a splash ad, then closes itself.
 * Subscribers skip the ad. For other users the ad call gets a load listener and a close listener
 * that share finishAction. A coroutine in the activity's MainScope also finishes the screen after
 * 10 seconds, and onDestroy cancels that scope. The other lifecycle overrides forward pause,
 * restart and resume to the video view.
 */
package com.telnovan.cam.splash

import android.net.Uri
import android.os.Bundle
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import ads.reward.CloseAdListener
import ads.reward.HotLaunchAdListener
import app.analytics.ActivityLifecycleHelper
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.VideoPlayView
import analytics.AnalyticsEvent
import analytics.Analytics
import validation.AdValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import app.context.AppContext
import java.util.LinkedHashMap

class HotSplashActivity : BaseActivity(), CoroutineScope by MainScope() {

    override fun getLayoutId(): Int = R.layout.activity_splash;

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        //热启广告
        val placement = AdPlacement.Splash
        // A single lambda is shared by the subscribed path and both ad listeners, so each of them
        // ends the screen the same way.
        val finishAction = { finish() }
        if (SubscribeLauncher.isSubscribed()) {
            // finish only schedules the close, so onCreate still goes on to start the timer and
            // prepare the video.
            finishAction()
        } else {
            // The request event is logged before the call is obtained, so it is counted even when
            // AdValidator later rejects the call.
            Analytics.track(
                AnalyticsEvent(
                    optionCode = "t000_ads_get",
                    entrance = placement.value,
                    tab = placement.adId
                )
            )
            val startTime = System.currentTimeMillis()
            val adCall = AdManager.obtainAdCall(
                AdRequest(null, placement, placement.adId, LinkedHashMap(), null)
            )
            if (AdValidator.isAvailable(adCall)) {
                val adListener = HotLaunchAdListener(this, startTime, placement, finishAction)
                val state = adCall.status
                // listeners are only attached while the call is not in state 6
                if (state != 6) {
                    adCall.updateAd(adListener)
                }
                val closeListener = CloseAdListener(placement, finishAction)
                if (state != 6) {
                    adCall.updateListener(closeListener)
                }
                AdManager.enqueue(adCall)
            }
        }
        // Fallback: whatever the ad does, the screen closes 10000 ms after onCreate unless
        // onDestroy has cancelled the scope first.
        launch {
            delay(10000)
            finish()
        }
        try {
            val uri = "android.resource://" + AppContext.get().packageName + "/" + R.raw.splash_video
            val video: VideoPlayView? = findViewById<RatioVideoView>(id.video)
            if (video != null) {
                video.prepareVideo(this, true, Uri.parse(uri))
            }
        } catch (e: Exception) {
        }

    }

    override fun onDestroy() {
        // Cancelling the MainScope stops the pending 10-second finish from running after the
        // activity is destroyed.
        cancel()
        findViewById<RatioVideoView>(id.video).release()
        super.onDestroy()
    }

    override fun onPause() {
        findViewById<RatioVideoView>(id.video).pause()
        super.onPause()
    }

    override fun onRestart() {
        findViewById<RatioVideoView>(id.video).restart()
        super.onRestart()
    }

    override fun onResume() {
        findViewById<RatioVideoView>(id.video).resume()
        super.onResume()

    }

    /**
     * An empty override with no super call, so the back key cannot leave the splash; only the
     * finish calls above close it.
     */
    override fun onBackPressed() {

    }
}
