/*
 * Runs the cold-start splash: it records a first-open timestamp, plays the splash video, loads the
 * launch ad on first entry and starts the checks that decide the next screen. Subscription
 * results, config loading, buy-type results and theme-store data each feed a listener or observer
 * tied to this activity or its SplashViewModel. onActivityResult for request 528 moves on to
 * HomeActivity. The video view follows the activity's pause, restart, resume and destroy.
 */
package com.telnovan.cam.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import app.analytics.ActivityLifecycleHelper
import app.analytics.BuyTypeReporter
import app.splash.HotLaunchAdListener
import app.splash.judgeUserType
import app.splash.SplashViewModel
import app.splash.SubscribeListener
import app.splash.UnitProvider
import app.splash.UnitStringConsumer
import app.subscribe.billing.SubscribeManager
import app.themestore.ThemeStoreHelper
import app.edit.callbacks.SplashObserver
import app.edit.callbacks.BuyTypeObserver
import app.edit.callbacks.ThemeObserver
import app.common.LogUtils
import app.common.SheepPreferences
import analytics.Analytics
import analytics.AnalyticsEvent
import validation.AdValidator
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseViewModelActivity
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.home.HomeActivity
import com.telnovan.cam.util.bannerview.view.RatioVideoView
import com.telnovan.cam.widget.VideoPlayView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.context.AppContext
import app.config.ConfigManager
import java.util.LinkedHashMap

class SplashActivity : BaseViewModelActivity<SplashViewModel>(), CoroutineScope by MainScope() {

    override fun getLayoutId(): Int = R.layout.activity_splash;
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 528 opens HomeActivity and closes the splash, whatever the
        // resultCode.
        if (requestCode == 528) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        // Double-checked creation under a class lock makes sure a SheepPreferences instance exists
        // before it is read with !! below.
        if (SheepPreferences.instance == null) {
            synchronized(SheepPreferences::class.java) {
                if (SheepPreferences.instance == null) {
                    SheepPreferences.instance = SheepPreferences()
                }
            }
        }
        val firstOpenPreferences = SheepPreferences.instance!!
        // The flag defaults to true, so on a fresh install the start time is written; this code
        // never sets the flag to false, so the time is rewritten on every launch while the flag
        // stays true.
        if (firstOpenPreferences.prefs.getBoolean("quick_art_first_open_subscribe", true)) {
            if (SheepPreferences.instance == null) {
                synchronized(SheepPreferences::class.java) {
                    if (SheepPreferences.instance == null) {
                        SheepPreferences.instance = SheepPreferences()
                    }
                }
            }
            val startTimePreferences = SheepPreferences.instance!!
            startTimePreferences.prefs.edit()
                .putLong("quick_art_first_open_subscribe_start_time", System.currentTimeMillis())
                .apply()
        }

        // Any exception while building the raw-resource URI or preparing the video is caught and
        // dropped, so the splash carries on without video.
        try {
            val uri = "android.resource://" + AppContext.get().packageName + "/" + R.raw.splash_video
            val video: VideoPlayView? = findViewById<RatioVideoView>(id.video)
            if (video != null) {
                video.prepareVideo(this, true, Uri.parse(uri))
            }
        } catch (e: Exception) {
        }

        //订阅结果监听
        SubscribeManager.addSubscribeListener(SubscribeListener(System.currentTimeMillis(), viewModel))

        //加载闪屏广告
        if (viewModel.isFirstEnter) {
            // The launch ad is requested only when the view model reports isFirstEnter, and
            // startTime is handed to the load listener.
            val startTime = System.currentTimeMillis()
            val placement = AdPlacement.LaunchSplash
            val adCall = AdManager.obtainAdCall(
                AdRequest(null, placement, placement.adId, LinkedHashMap(), null)
            )
            if (AdValidator.isAvailable(adCall)) {
                // The call is tagged splash, gets the load listener only when its status is not 6,
                // and is enqueued either way.
                adCall.updateTag("splash")
                val adListener = HotLaunchAdListener(startTime)
                if (adCall.status != 6) {
                    adCall.updateAd(adListener)
                }
                AdManager.enqueue(adCall)
                LogUtils.log("SplashViewModel", "加载闪屏首次开屏广告")
                // Unlike on the warm-start screen, the request event here is logged only after the
                // call passed AdValidator and was enqueued.
                Analytics.track(
                    AnalyticsEvent(
                        optionCode = "t000_ads_get",
                        entrance = placement.value,
                        tab = placement.adId
                    )
                )
            }
        }

        // Config loading, buy-type results and theme-store cache keys each drive an observer that
        // takes this activity and its own number.
        ConfigManager.configLoaded.observe(this, SplashObserver(this, 2))
        BuyTypeReporter.resultFlag.observe(
            this,
            BuyTypeObserver(this, 1)
        )
        //theme store init
        ThemeStoreHelper.requireThemeStoreData(UnitProvider, UnitStringConsumer)

        ThemeStoreHelper.cacheKey.observe(this, ThemeObserver(this, 2))

        // judgeUserType runs inside a coroutine launched on MainScope, so onCreate returns without
        // waiting for it.
        launch {
            judgeUserType()
        }
    }

    override fun onDestroy() {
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
}
