package app.edit.callbacks

import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import analytics.AnalyticsEvent
import androidx.lifecycle.Observer
import app.ads.config.FreeKZConfig
import analytics.Analytics
import app.common.CountryUtils
import app.common.LogUtils
import app.config.ConfigManager
import app.splash.SplashAdListener
import app.subscribe3.SubscriptionManager
import app.targeting.FreeUserPrefs
import com.telnovan.cam.splash.SplashActivity
import subscription.SubscribeStatus
import validation.AdValidator
import java.util.LinkedHashMap
import kotlin.random.Random

/**
 * The splash screen's config observer: once the remote config is fetched it runs the free-user
 * lottery, requests the Splash ad on a later launch, and marks the ad step ready. A false value
 * does nothing.
 */
class SplashObserver(private val activity: SplashActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Any> {

    // ConfigManager.configLoaded (a ThreadSafeLiveData) delivers its Boolean as Any.
    override fun onChanged(value: Any) {
        if (value != true) return
        LogUtils.log("SplashViewModel", "Config Fetch Success")
        checkFreeUser()
        // The splash ad is requested only when this is not the first entry.
        if (!activity.viewModel.isFirstEnter) {
            val startTime = System.currentTimeMillis()
            val placement = AdPlacement.Splash
            val adCall = AdManager.obtainAdCall(AdRequest(null, placement, placement.adId, LinkedHashMap(), null))
            if (AdValidator.isAvailable(adCall)) {
                adCall.updateTag("splash")
                // The listener is attached only when the state is not 6, but the load still runs.
                if (adCall.status != 6) {
                    adCall.updateAd(SplashAdListener(startTime))
                }
                AdManager.enqueue(adCall)
                LogUtils.log("SplashViewModel", "加载闪屏开屏广告")
                Analytics.track(AnalyticsEvent("t000_ads_get", null, placement.value, placement.adId, null, null, null))
            }
        }
        activity.viewModel.adReady = true
    }

    /**
     * The stored flag caches the outcome: 1 free, 0 not free, anything else undecided. An entry
     * for the user's country decides at once; otherwise the last "ALL" entry decides; a draw
     * (0..100) below its freePercent makes the user free.
     */
    private fun checkFreeUser() {
        val config = ConfigManager.getConfig("free_kz") as FreeKZConfig
        // With the switch off, no state is read or written.
        if (!config.configSwitch) {
            LogUtils.log("FreeKZConfigHelper", "免费用户配置关，不判断任何免费逻辑")
            return
        }
        when (FreeUserPrefs.freeUser) {
            1 -> {
                LogUtils.log("FreeKZConfigHelper", "免费用户配置已有本地缓存，直接设置为免费用户")
                SubscriptionManager.setMemoryState(SubscribeStatus.FreeInSubscribe)
            }
            0 -> LogUtils.log("FreeKZConfigHelper", "免费用户配置已有本地缓存，不为免费用户")
            else -> {
                val country = CountryUtils.detectCountry()
                val draw = Random.nextInt(0, 101)
                var isFree = false
                for (item in config.itemList) {
                    if (item.targetCountry == country) {
                        isFree = draw < item.freePercent
                        break
                    }
                    if (item.targetCountry == "ALL") {
                        isFree = draw < item.freePercent
                    }
                }
                if (isFree) {
                    SubscriptionManager.setMemoryState(SubscribeStatus.FreeInSubscribe)
                    FreeUserPrefs.freeUser = 1
                    Analytics.track(AnalyticsEvent("a000_free_suc", null, null, null, null, null, null))
                    LogUtils.log("FreeKZConfigHelper", "免费用户逻辑判断-该用户定性为免费用户")
                } else {
                    FreeUserPrefs.freeUser = 0
                    Analytics.track(AnalyticsEvent("u000_free_fail", null, null, null, null, null, null))
                    LogUtils.log("FreeKZConfigHelper", "免费用户逻辑判断-该用户定性为非免费用户")
                }
            }
        }
    }
}
