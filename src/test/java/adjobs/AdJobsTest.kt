package adjobs

import app.ServerFirst
import app.releaseAds
import app.waitFor
import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import ads.reward.AdBannerLoader
import ads.reward.EntryPoint2
import ads.reward.HotLaunchAdHelper
import adstandin.PlaceholderAdScreen
import android.Manifest
import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.activity.ComponentActivity
import app.ads.config.AdItemRule
import app.ads.config.AdKZConfig
import app.ads.config.AdParamItem
import app.ads.config.AdParamsConfig
import app.ads.config.AdTarget
import app.common.AppHelper
import app.config.ConfigManager
import app.stats.PromptType
import app.stats.UsageCounter
import callbacks.AdEventListener
import ads2.AdListener2
import com.base.adlib.ui.FangAdContentView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.StandIn
import com.telnovan.cam.R
import com.telnovan.cam.splash.HotSplashActivity
import hotlaunch.HotLaunchState
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The ad jobs end to end on the Google Mobile Ads stand-in: an app-open ad on the hot splash, an
 * interstitial at a placement, a rewarded ad watched through or closed early, a banner in
 * FangAdContentView, and the gate past the daily cap.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest : ServerFirst() {

    @Before
    fun setUp() {
        // app.App has set up the app (AdManager.init included) against the loopback server.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // The splash video plays as a 3 s clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // The remote config is fetched as the app starts; the values below are set after it, so
        // it cannot overwrite them.
        waitFor { ConfigManager.configLoaded.latestValue == true }
        StandIn.setLoadFailure(false)
        HotLaunchState.protectEnabled = false
        // No install protection and a cap the other tests do not reach.
        ConfigManager.configCache["ad_kz"] = AdKZConfig(true, 1000, 0, 60, 3)
        // The ad_params rules of the placements used here, without the daily limits of the
        // default config (each test loads again).
        ConfigManager.configCache["ad_params"] = AdParamsConfig(
            "test", listOf(
                item(AdPlacement.Splash, 8),
                item(AdPlacement.HomeFeatureClickInteraction, 2),
                item(AdPlacement.FunctionUnlock, 4),
                item(AdPlacement.PreviewBanner, 5),
            )
        )
    }

    private fun item(placement: AdPlacement, adType: Int, source: Int = 8): AdParamItem {
        val id = placement.adId + "-1"
        return AdParamItem(
            placement.adId,
            listOf(AdItemRule("test", 0, 999, 0, 0, 1000, id)),
            listOf(AdTarget(id, source, adType, "test-unit-" + placement.adId))
        )
    }

    @After
    fun tearDown() {
        // Robolectric drops what is posted to the main looper between tests, so a call still
        // loading would never finish: the next test must not pick it up.
        releaseAds()
        PlaceholderAdScreen.current()?.close()
        StandIn.setLoadFailure(false)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun appOpenAdShowsOnTheHotSplash() {
        val controller = Robolectric.buildActivity(HotSplashActivity::class.java).create()
        // The host hands the video view its surface once laid out, as a device's compositor does.
        controller.get().findViewById<TextureView>(R.id.video).surfaceTextureListener!!
            .onSurfaceTextureAvailable(SurfaceTexture(false), 1080, 1920)
        controller.start().postCreate(null).resume().visible()
        waitFor { PlaceholderAdScreen.current() != null }
        val screen = PlaceholderAdScreen.current()!!
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(HotLaunchState.protectEnabled)
        screen.close()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(controller.get().isFinishing)
        assertFalse(HotLaunchState.protectEnabled)
    }

    @Test
    fun interstitialShowsAtAPlacement() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var finished = false
        HotLaunchAdHelper.showAdOnHotLaunch(activity, AdPlacement.HomeFeatureClickInteraction, EntryPoint2.HomeEdit) {
            finished = true
        }
        waitFor { PlaceholderAdScreen.current() != null }
        assertFalse(finished)
        assertTrue(HotLaunchState.protectEnabled)
        PlaceholderAdScreen.current()!!.close()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(finished)
        assertFalse(HotLaunchState.protectEnabled)
    }

    @Test
    fun rewardedAdUnlocksOnlyWhenWatchedThrough() {
        assertFalse(showRewarded(watchThrough = false))
        assertTrue(showRewarded(watchThrough = true))
    }

    @Test
    fun facebookInterstitialClickedBefore8sIsWatchedThrough() {
        // Source 2, type 7: InterstitialVideoLoader's Facebook interstitial, tapped at once (well
        // before its 8 s timer) and then closed.
        ConfigManager.configCache["ad_params"] =
            AdParamsConfig("test", listOf(item(AdPlacement.HomeFeatureClickInteraction, 7, source = 2)))
        val watched = showAndClose(AdPlacement.HomeFeatureClickInteraction) {
            val body = ArrayList<android.view.View>()
            ShadowDialog.getLatestDialog().window!!.decorView
                .findViewsWithText(body, "Interstitial ad", android.view.View.FIND_VIEWS_WITH_TEXT)
            body.single().performClick()
        }
        assertTrue(watched)
    }

    @Test
    fun bannerFillsFangAdContentView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = FangAdContentView(activity)
        container.visibility = android.view.View.GONE
        activity.setContentView(container)
        AdBannerLoader.loadAndShowAd(activity, container, AdPlacement.PreviewBanner, EntryPoint2.Temp)
        waitFor { container.childCount > 0 }
        assertEquals(android.view.View.VISIBLE, container.visibility)
        val banner = container.getChildAt(0) as AdView
        assertTrue(banner.childCount > 0)
    }

    @Test
    fun gateRefusesPastTheDailyCap() {
        val before = UsageCounter.getCount(PromptType.LOAD_AD.value)
        ConfigManager.configCache["ad_kz"] = AdKZConfig(true, before + 1, 0, 60, 3)
        assertTrue(AppHelper.isAdAllowed(AdPlacement.HomeFeatureClickInteraction.adId))
        UsageCounter.recordCount(PromptType.LOAD_AD.value)
        waitFor { UsageCounter.getCount(PromptType.LOAD_AD.value) > before }
        assertFalse(AppHelper.isAdAllowed(AdPlacement.HomeFeatureClickInteraction.adId))

        var failure: AdError2? = null
        val call = AdManager.obtainAdCall(AdRequest(null, AdPlacement.HomeFeatureClickInteraction))
        call.updateAd(object : AdEventListener {
            override fun onAdFailed(adCall: AdCall, adError2: AdError2) {
                failure = adError2
            }
            override fun onAdLoaded(adCall: AdCall) {}
            override fun onAdShown(adCall: AdCall) {}
            override fun onAdClosed(adCall: AdCall) {}
            override fun onAdStarted(adCall: AdCall) {}
        })
        AdManager.enqueue(call)
        waitFor { failure != null }
        assertEquals(AdError2.AD_LIMITED.failCode, failure!!.failCode)
        assertNull(PlaceholderAdScreen.current())
    }

    /** Loads and shows the FunctionUnlock rewarded ad; returns the reward flag the close reports. */
    private fun showRewarded(watchThrough: Boolean): Boolean = showAndClose(AdPlacement.FunctionUnlock) {
        if (watchThrough) {
            ShadowLooper.idleMainLooper(PlaceholderAdScreen.REWARD_DURATION_MS + 1000, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Loads and shows the placement's ad, runs whileShown, closes it; returns the watched-through
     * flag the close reports. The show is made on the main thread: the Facebook adapter shows on
     * the caller's thread.
     */
    private fun showAndClose(placement: AdPlacement, whileShown: () -> Unit): Boolean {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var watched: Boolean? = null
        val call = AdManager.obtainAdCall(AdRequest(activity, placement))
        call.updateAd(object : AdEventListener {
            override fun onAdLoaded(adCall: AdCall) {}
            override fun onAdShown(adCall: AdCall) {}
            override fun onAdClosed(adCall: AdCall) {}
            override fun onAdStarted(adCall: AdCall) {
                activity.runOnUiThread { adCall.show(activity) }
            }
        })
        call.updateListener(object : AdListener2 {
            override fun onAdStarted(adCall: AdCall) {}
            override fun onAdVisibilityChanged(adCall: AdCall, isVisible: Boolean) {
                watched = isVisible
            }
            override fun onAdClicked(adCall: AdCall) {}
            override fun onAdCompleted(adCall: AdCall) {}
        })
        AdManager.enqueue(call)
        waitFor { PlaceholderAdScreen.current() != null }
        whileShown()
        PlaceholderAdScreen.current()!!.close()
        ShadowLooper.idleMainLooper()
        assertNotNull(watched)
        return watched!!
    }
}
