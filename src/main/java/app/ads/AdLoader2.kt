/*
 * Requests ads through AdManager and reports each outcome to a caller's AdLoadCallback and to
 * EventTracker analytics. Each load method first returns if the user is subscribed. It then logs
 * "t000_ads_get" when AdManager has no idle call for the request, fetches a reusable call and
 * stops if AdValidator rejects it. Otherwise it attaches a listener and enqueues the call.
 * loadWithRetry starts itself again on failure, and preload enqueues without a listener.
 * shouldRewardApply decides separately, from remote config, a stored random draw and a usage
 * counter.
 */
package app.ads

import app.ads2.AdValidator
import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdRequest
import ads2.AdEventListener
import ads.manager.AdManager
import analytics.AnalyticsEvent
import androidx.lifecycle.LifecycleOwner
import app.ads.config.RewardProgram
import events.EventTracker
import app.monitor.CountryDetector
import app.monitor.Logger
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import app.targeting.NewRewardPrefs
import kotlin.random.Random

/**
 * 广告加载管理器
 */
object AdLoader2 {

    /**
     * onRetry gets retryIndex + 1 from loadWithRetry and always 1 from loadAndShow. onLoaded gets
     * the completed call.
     */
    interface AdLoadCallback {
        fun onRetry(count: Int)
        fun onLoaded(call: AdCall)
    }

    /**
     * 带重试的广告加载，失败后以 retryIndex + 1 重新加载，直到 retryIndex 为 2
     */
    fun loadWithRetry(lifecycleOwner: LifecycleOwner, retryIndex: Int, position: AdPosition, callback: AdLoadCallback) {
        // Subscribed users get no request and no callback of either kind, so callers must not wait
        // for one.
        if(SubscribeLauncher.isSubscribed()){ return }
        // 检查 是否 存在 空闲 广告
        val startTime = System.currentTimeMillis()
        val filterMap = mutableMapOf<String,Any?>()
        // The request always targets FunctionUnlock. The position argument only fills the page
        // field of the events.
        val unlockPosition = adcore.AdPosition.FunctionUnlock
        val request = AdRequest(null, unlockPosition, unlockPosition.virtualId, filterMap, null)
        val idleAdCall = AdManager.findIdleAdCall(request)
        if (idleAdCall == null){
            EventTracker.track(AnalyticsEvent(
                name = "t000_ads_get",
                position = unlockPosition.value,
                slotId = unlockPosition.virtualId,
                page = position.value
            ))
        }
        val adCall = AdManager.findReusableAdCall(request)
        // A rejected call ends the method silently, with no callback.
        if (!AdValidator.isValid(adCall)) return
        adCall!!.bindLifecycle(lifecycleOwner)
        adCall.setLoadedCallback(object : AdEventListener {
            override fun onAdLoaded(adCall: AdCall) {}
            override fun onAdShown(adCall: AdCall) {}
            override fun onAdClicked(adCall: AdCall) {}
            override fun onAdFailed(adCall: AdCall, adError: AdError2) {
                // The stop test is equality with 2, so the chain ends only if it starts at 0, 1 or
                // 2. From 0 it makes at most three attempts: 0, 1, 2.
                if (retryIndex != 2) {
                    loadWithRetry(lifecycleOwner, retryIndex + 1, position, callback)
                }
                // This runs after the next attempt has already started, and it also runs on the
                // final failure. At index 2 it reports 3, although nothing further is loaded.
                callback.onRetry(retryIndex + 1)
                // On failure the failure message goes in the time field, and both the get and
                // display results are logged as "faild".
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_get_result",
                    time = adError.failMessage,
                    position = unlockPosition.value,
                    slotId = unlockPosition.virtualId,
                    page = position.value,
                    result = "faild",
                ))
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_display_result",
                    time = adError.failMessage,
                    position = unlockPosition.value,
                    slotId = unlockPosition.virtualId,
                    page = position.value,
                    result = "faild",
                ))
            }

            override fun onAdProgress(adCall: AdCall, time: Long) {}

            override fun onAdElapsed(time: Long, adCall: AdCall) {}

            override fun onAdCompleted(adCall: AdCall) {
                // The caller is notified before the success events are logged.
                callback.onLoaded(adCall)
                val endTime = System.currentTimeMillis()
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_get_result",
                    time = "${endTime - startTime}",
                    position = unlockPosition.value,
                    slotId = unlockPosition.virtualId,
                    page = position.value,
                    result = "suc",
                ))
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_display_result",
                    position = unlockPosition.value,
                    slotId = unlockPosition.virtualId,
                    page = position.value,
                    result = "suc",
                ))
            }
        })
        // The call is enqueued only after its lifecycle and listener are set.
        AdManager.enqueueAdCall(adCall)
    }

    /**
     * Single attempt with no retry. The request and its fetch event use the given position.
     */
    fun loadAndShow(lifecycleOwner: LifecycleOwner, position: adcore.AdPosition,pos: AdPosition, callback: AdLoader2.AdLoadCallback) {
        if(SubscribeLauncher.isSubscribed()){ return }
        val startTime = System.currentTimeMillis()
        // 检查 是否 存在 空闲 广告
        val filterMap = mutableMapOf<String,Any?>()
        // position drives the request and the position and slot fields. pos only supplies the page
        // field.
        val request = AdRequest(null, position, position.virtualId, filterMap, null)
        val idleAdCall = AdManager.findIdleAdCall(request)
        if (idleAdCall == null){
            EventTracker.track(AnalyticsEvent(
                name = "t000_ads_get",
                position = position.value,
                slotId = position.virtualId,
                page = pos.value
            ))
        }
        val adCall = AdManager.findReusableAdCall(request)
        if (!AdValidator.isValid(adCall)) return
        adCall!!.bindLifecycle(lifecycleOwner)
        val adListener = object : AdEventListener {
            override fun onAdLoaded(adCall: AdCall) {}
            override fun onAdShown(adCall: AdCall) {}
            override fun onAdClicked(adCall: AdCall) {}
            override fun onAdFailed(adCall: AdCall, adError: AdError2) {
                // There is no chain here, so a failure always reports 1.
                callback.onRetry(1)
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_get_result",
                    time = adError.failMessage,
                    position = position.value,
                    slotId = position.virtualId,
                    page = pos.value,
                    result = "faild",
                ))
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_display_result",
                    time = adError.failMessage,
                    position = position.value,
                    slotId = position.virtualId,
                    page = pos.value,
                    result = "faild",
                ))
            }
            override fun onAdProgress(adCall: AdCall, time: Long) {}
            override fun onAdElapsed(time: Long, adCall: AdCall) {}
            override fun onAdCompleted(adCall: AdCall) {
                callback.onLoaded(adCall)
                val endTime = System.currentTimeMillis()
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_get_result",
                    time = "${endTime - startTime}",
                    position = position.value,
                    slotId = position.virtualId,
                    page = pos.value,
                    result = "suc",
                ))
                EventTracker.track(AnalyticsEvent(
                    name = "t000_ads_display_result",
                    position = position.value,
                    slotId = position.virtualId,
                    page = pos.value,
                    result = "suc",
                ))
            }
        }
        // A call whose status is 6 keeps its existing eventListener but is still enqueued. Its
        // outcome then does not reach this callback.
        if (adCall.status != 6) adCall.eventListener = adListener
        AdManager.enqueueAdCall(adCall)
    }

    /**
     * Queues a fetch with no lifecycle binding and no listener, so no caller hears the result.
     */
    fun preload(position: adcore.AdPosition,pos: AdPosition){
        if(SubscribeLauncher.isSubscribed()){ return }
        val filterMap = mutableMapOf<String,Any?>()
        val request = AdRequest(null, position, position.virtualId, filterMap, null)
        val idleAdCall = AdManager.findIdleAdCall(request)
        // An idle call in status 5 is released first. Because of that, the lookup below can find
        // nothing and log the fetch event.
        if(idleAdCall != null && idleAdCall.status == 5) {
            AdManager.releaseAd(idleAdCall.tag, false,2)
        }
        // The lookup is repeated rather than reusing idleAdCall, because the release above may
        // have removed it.
        if (AdManager.findIdleAdCall(request) == null){
            EventTracker.track(AnalyticsEvent(
                name = "t000_ads_get",
                position = position.value,
                slotId = position.virtualId,
                page = pos.value
            ))
        }
        val adCall = AdManager.findReusableAdCall(request)
        if (!AdValidator.isValid(adCall)) return
        AdManager.enqueueAdCall(adCall)
    }

    /**
     * Returns true only when 35 lies within [minVersion, maxVersion], the stored flag is not 0,
     * and the subscribe-close count has reached the program's subTime. Every other path returns
     * false. Example: min 30, max 40, flag 1, count 3, subTime 2 gives true.
     */
    fun shouldRewardApply():Boolean{
        var result = false
        val targetMinCode = NewRewardPrefs.newRewardConfig.minVersion.toInt()
        val targetMaxCode = NewRewardPrefs.newRewardConfig.maxVersion.toInt()
        // 版本 35 需在配置的版本范围内
        if (35 <= targetMaxCode && 35 >= targetMinCode) {
            // canTriggerSP：-1 未标记，1 在比例内，0 不在比例内
            if (NewRewardPrefs.canTriggerSP == -1) {
                //随机看在不在这个比例之内
                val random = Random.nextInt(0,100)
                // The percent comes from the program whose country matches the detected code,
                // ignoring case. If none matches, the "ALL" program is used, then a default
                // RewardProgram.
                val canUseNewRewardPercent = NewRewardPrefs.newRewardConfig.program.find { it.country.equals(CountryDetector.detectCountryCode(), true) }?.percent?:NewRewardPrefs.newRewardConfig.program.find { it.country.equals("ALL",true) }?.percent?: RewardProgram().percent
                // random is 0..99 and the test is <, so percent p admits p of 100 values: 30
                // gives 30%, 0 gives none, and 100 or more admits everyone. The result is stored,
                // so the draw happens only while the flag is -1.
                NewRewardPrefs.canTriggerSP = if(random < canUseNewRewardPercent){
                    1
                }else{
                    0
                }
            }
            // Any stored value other than 0 enters this branch, not just 1.
            if (NewRewardPrefs.canTriggerSP != 0) {
                Logger.w("NewRewardConfigHelper", "本地标记为在比例内用户，进行判断")
                //查看订阅按钮页展示次数
                var subCloseCount = UsageCounter.getCount(PromptType.SUBSCRIBE_CLOSE.value)
                // This uses the same country, then "ALL", then default order as the percent
                // lookup. It keeps the whole program so subTime can be read.
                val countryAndNumber = NewRewardPrefs.newRewardConfig.program.find { it.country.equals(CountryDetector.detectCountryCode(), true) }?:NewRewardPrefs.newRewardConfig.program.find { it.country.equals("ALL",true) }?:RewardProgram()
                val usedSubCount = countryAndNumber.subTime
                // With subTime 3, a count of 2 gives false and a count of 3 gives true.
                result = subCloseCount >= usedSubCount
                Logger.w("NewRewardConfigHelper", "是否触发展示-订阅页出现次数，$result")
            } else {
                Logger.w("NewRewardConfigHelper", "本地标记为不在比例内用户，不限制")
            }
        } else {
            Logger.w("NewRewardConfigHelper", "无匹配规则-版本，不限制")
        }
        return result
    }
}
