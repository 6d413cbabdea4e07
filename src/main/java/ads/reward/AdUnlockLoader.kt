/*
 * Loads, preloads and gates rewarded ads for feature unlocking. Each load path returns early for
 * subscribed users and builds an AdRequest for a placement. It logs a request event only when
 * AdManager has no idle call for that request, then obtains a call, checks it with AdValidator,
 * attaches an AdEventListener and enqueues it. The listener passes success to the AdLoadCallback
 * through onLoaded and failure through onRetry, and logs get and display result events for both.
 * shouldShowRewardAd decides from remote config, a group draw made once and a usage count whether
 * the reward prompt applies.
 */
package ads.reward

import analytics.Analytics
import androidx.lifecycle.LifecycleOwner
import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import app.common.CountryUtils
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import callbacks.AdEventListener
import app.ads.config.Program
import analytics.AnalyticsEvent
import app.targeting.NewRewardPrefs
import app.stats.PromptType
import app.stats.UsageCounter
import validation.AdValidator
import kotlin.random.Random

object AdUnlockLoader {
    /**
     * Callers get onLoaded with the started call, or onRetry with the number of the attempt that
     * just failed plus one.
     */
    interface AdLoadCallback {
        fun onLoaded(call: AdCall)
        fun onRetry(times: Int)
    }

    /**
     * Always requests the FunctionUnlock placement, and entryPoint only sets the analytics
     * position. adRetryCount is the number of this attempt and grows by one with each recursive
     * retry.
     */
    fun loadAdWithRetry(
        lifecycleOwner: LifecycleOwner,
        adRetryCount: Int,
        entryPoint: EntryPoint2,
        callback: AdLoadCallback
    ) {
        if (SubscribeLauncher.isSubscribed()) {
            // 不加载广告
            return
        }
        // Taken before the request so that the success event can report the load time in
        // milliseconds.
        val loadStartTime = System.currentTimeMillis()

        val request = AdRequest(
            adEntrance = AdPlacement.FunctionUnlock
        )

        val idleCall = AdManager.findIdleCall(request)
        val isIdle = idleCall != null
        if (!isIdle) {
            Analytics.track(AnalyticsEvent("t000_ads_get",null,AdPlacement.FunctionUnlock.value,
                AdPlacement.FunctionUnlock.adId, position = entryPoint.value))
        }
        val call = AdManager.obtainAdCall(request)
        // When the validator rejects the call, nothing is enqueued and the callback is never
        // invoked.
        if (!AdValidator.isAvailable(call)) return
        call.bindLifecycle(lifecycleOwner)
        call.ad = object : AdEventListener {
            override fun onAdLoaded(call: AdCall) {

            }

            override fun onAdShown(call: AdCall) {

            }

            override fun onAdClosed(call: AdCall) {

            }

            override fun onAdFailed(call: AdCall, error: AdError2) {
                // The method calls itself again until the count reaches 2. Starting at 0, the
                // first failure reloads with 1 and reports onRetry(1), the second reloads with 2
                // and reports onRetry(2), and the third stops and reports onRetry(3), which makes
                // three attempts in all.
                if (adRetryCount != 2) {
                    loadAdWithRetry(lifecycleOwner, adRetryCount + 1, entryPoint, callback)
                }
                callback.onRetry(adRetryCount + 1)

                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_get_result",
                        error.failMessage,
                        AdPlacement.FunctionUnlock.value,
                        AdPlacement.FunctionUnlock.adId,
                        position = entryPoint.value,
                        associatedObj = "faild"
                    )
                )
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_display_result",
                        error.failMessage,
                        AdPlacement.FunctionUnlock.value,
                        AdPlacement.FunctionUnlock.adId,
                        position = entryPoint.value,
                        associatedObj = "faild"
                    )
                )
            }

            override fun onAdStarted(call: AdCall) {
                callback.onLoaded(call)
                // The time runs from the start of this attempt and not from the first attempt in a
                // retry chain, because each recursive call takes its own start time.
                val loadDuration = System.currentTimeMillis() - loadStartTime
                Analytics.track(AnalyticsEvent(
                    "t000_ads_get_result",loadDuration.toString(),AdPlacement.FunctionUnlock.value,AdPlacement.FunctionUnlock.adId, position = entryPoint.value, associatedObj = "suc"))
                Analytics.track(AnalyticsEvent(
                    "t000_ads_display_result",null,AdPlacement.FunctionUnlock.value,AdPlacement.FunctionUnlock.adId, position = entryPoint.value, associatedObj = "suc"))
            }
        }
        AdManager.enqueue(call)
    }
    /**
     * Follows the same flow as loadAdWithRetry for any placement but makes no retries:
     * adRetryCount stays 0, so a failure always reports onRetry(1).
     */
    fun loadAd(
        lifecycleOwner: LifecycleOwner,
        adEntrance: AdPlacement,
        entryPoint: EntryPoint2,
        callback: AdLoadCallback
    ) {
        if (SubscribeLauncher.isSubscribed()) {
            // 不加载广告
            return
        }
        val loadStartTime = System.currentTimeMillis()
        val adRetryCount = 0

        val request = AdRequest(
            adEntrance = adEntrance
        )

        val idleCall = AdManager.findIdleCall(request)
        val isIdle = idleCall != null
        if (!isIdle) {
            Analytics.track(AnalyticsEvent("t000_ads_get",null,adEntrance.value,adEntrance.adId, position = entryPoint.value))
        }
        val call = AdManager.obtainAdCall(request)
        if (!AdValidator.isAvailable(call)) return
        call.bindLifecycle(lifecycleOwner)
        val adListenerCallback = object : AdEventListener {
            override fun onAdLoaded(call: AdCall) {

            }

            override fun onAdShown(call: AdCall) {

            }

            override fun onAdClosed(call: AdCall) {

            }

            override fun onAdFailed(call: AdCall, error: AdError2) {
                callback.onRetry(adRetryCount + 1)
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_get_result",
                        error.failMessage,
                        adEntrance.value,
                        adEntrance.adId,
                        position = entryPoint.value,
                        associatedObj = "faild"
                    )
                )
                Analytics.track(
                    AnalyticsEvent(
                        "t000_ads_display_result",
                        error.failMessage,
                        adEntrance.value,
                        adEntrance.adId,
                        position = entryPoint.value,
                        associatedObj = "faild"
                    )
                )
            }

            override fun onAdStarted(call: AdCall) {
                callback.onLoaded(call)
                val loadDuration = System.currentTimeMillis() - loadStartTime
                Analytics.track(AnalyticsEvent(
                    "t000_ads_get_result",loadDuration.toString(),adEntrance.value,adEntrance.adId, position = entryPoint.value, associatedObj = "suc"))
                Analytics.track(AnalyticsEvent(
                    "t000_ads_display_result",null,adEntrance.value,adEntrance.adId, position = entryPoint.value, associatedObj = "suc"))
            }
        }
        // A call whose status is 6 keeps whatever listener it already has, so this method's
        // callback is not attached to it.
        if (call.status != 6) {
                call.ad = adListenerCallback
        }
        AdManager.enqueue(call)
    }

    //true 展示激励
    fun shouldShowRewardAd(): Boolean {
        // result stays false on every early return, and only the in-group path can set it to true.
        var result = false
        val config = NewRewardPrefs.getNewRewardConfig()
        val appVersionCode = 36
        // The version range is inclusive at both ends: with minVersion 30 and maxVersion 36,
        // version 36 is inside and the rule applies. Outside the range no limit is applied and
        // false is returned.
        if (appVersionCode !in config.minVersion.toInt()..config.maxVersion.toInt()) {
            LogUtils.log("NewRewardConfigHelper","无匹配规则-版本，不限制")
            return result
        }
        // A value of -1 means no group draw has been stored yet. The draw happens here and its 0
        // or 1 result is assigned to canTriggerSP, so later calls reuse it instead of drawing
        // again.
        if (NewRewardPrefs.canTriggerSP == -1) {
            // The draw is 0..99. With percent 30, draws 0..29 put the user in the group, which
            // is 30 of 100 values.
            val randomNumber = Random.nextInt(0, 100)
            // 获取当前地区的配置 (先找具体国家，找不到找ALL)
            val currentConfig = NewRewardPrefs.getNewRewardConfig().program.find { it.country.equals( CountryUtils.detectCountry(), ignoreCase = true)
            } ?: NewRewardPrefs.getNewRewardConfig().program.find { it.country.equals("ALL", ignoreCase = true) }
            // Lookup order is the exact country (case-insensitive), then the "ALL" item, then the
            // Program defaults.
            val threshold = currentConfig?.percent ?: Program().percent
            // With a threshold of 30, a draw of 29 stores 1 and a draw of 30 stores 0.
            val result = if (randomNumber >= threshold) 0 else 1
            NewRewardPrefs.canTriggerSP = result
        }
        if (NewRewardPrefs.canTriggerSP == 0) {
            LogUtils.log("NewRewardConfigHelper","本地标记为不在比例内用户，不限制")
            return result
        } else {
            LogUtils.log("NewRewardConfigHelper","本地标记为在比例内用户，进行判断")
            val displayCount = UsageCounter.getCount(PromptType.SUBSCRIBE_CLOSE.value)
            // Uses the same lookup as the group draw (the exact country, then "ALL", then the
            // Program default), here to find subTime.
            val currentConfig = NewRewardPrefs.getNewRewardConfig().program.find {
                it.country.equals(
                    CountryUtils.detectCountry(),
                    ignoreCase = true
                )
            } ?: NewRewardPrefs.getNewRewardConfig().program.find {
                it.country.equals(
                    "ALL",
                    ignoreCase = true
                )
            }
            val finalLimit = currentConfig?.subTime ?: Program().subTime
            // The reward is shown once the count reaches the limit: with subTime 3, a count of 2
            // gives false and a count of 3 gives true.
            result = displayCount >= finalLimit
            LogUtils.log("NewRewardConfigHelper","是否触发展示-订阅页出现次数，$result")
            return result
        }
    }
    // 提前缓存广告
    fun preloadAd(
        adEntrance: AdPlacement,
        entryPoint: EntryPoint2,
    ) {
        if (SubscribeLauncher.isSubscribed()) {
            // 不加载广告
            return
        }
        val request = AdRequest(
            adEntrance = adEntrance
        )
        // An idle call in status 5 is released by its tag first, and the lookup is then repeated
        // so that the idle check reflects the state after the release.
        val idleAd = AdManager.findIdleCall(request)
        if (idleAd != null && idleAd.status == 5) {
            AdManager.release(idleAd.tag)
        }
        val idleCall = AdManager.findIdleCall(request)
        val isIdle = idleCall != null
        if (!isIdle) {
            Analytics.track(AnalyticsEvent("t000_ads_get",null,adEntrance.value,adEntrance.adId, position = entryPoint.value))
        }
        val call = AdManager.obtainAdCall(request)
        if (!AdValidator.isAvailable(call)) return
        // The call is enqueued with no lifecycle binding and no listener, so this method reports
        // neither success nor failure to a caller.
        AdManager.enqueue(call)
    }
}
