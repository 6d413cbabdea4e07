/*
 * Shows and preloads the hot-launch ad for a placement through AdManager, doing nothing for
 * subscribers. loadAd releases a stale idle call, obtains and enqueues one and tracks
 * t000_ads_get. showAdOnHotLaunch obtains a call for the same request, attaches two closure
 * listeners that capture context, placement, entry, the request time and onFinish, then enqueues
 * it; the event listener shows the ad when it starts and the close listener releases the call,
 * schedules HotLaunchAdTask and calls onFinish. Every analytics event carries the placement value,
 * its ad id and the entry value.
 */
package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Context
import app.common.LogUtils
import app.subscribe.SubscribeLauncher
import callbacks.AdEventListener
import ads2.AdListener2
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.analytics.ActivityUtils
import validation.AdValidator

object HotLaunchAdHelper {

    /**
     * 实现热启动广告展示及后续逻辑。
     * @param context   上下文
     * @param placement 广告位
     * @param entry     入口点
     * @param onFinish  用户已订阅、广告加载失败或广告关闭时调用的回调
     */
    @JvmStatic
    fun showAdOnHotLaunch(
        context: Context,
        placement: AdPlacement,
        entry: EntryPoint2,
        onFinish: () -> Unit
    ) {
        if (SubscribeLauncher.isSubscribed()) {
            onFinish()          // 用户已订阅，直接完成
            return
        }

        val requestTime = System.currentTimeMillis()
        val requestId = placement.adId
        // The request is keyed by the placement's ad id with an empty parameter map; loadAd builds
        // an identical request from the same placement.
        val adRequest = AdRequest(null, placement, requestId, LinkedHashMap(), null)

        // The get event is tracked only when findIdleCall finds nothing for this request, so an
        // existing idle call is used without a second get event here.
        if (AdManager.findIdleCall(adRequest) == null) {
            Analytics.track(AnalyticsEvent(
                optionCode = "t000_ads_get",
                entrance = placement.value,
                tab = placement.adId,
                position = entry.value
            ))
        }
        val adCall = AdManager.obtainAdCall(adRequest)
        if (adCall == null || !AdValidator.isAvailable(adCall)) return

        /* ---------- 内部定义的加载成功/失败监听器 ---------- */
        val eventListener = object : AdEventListener {
            override fun onAdLoaded(ad: AdCall) {}

            override fun onAdShown(ad: AdCall) {}

            override fun onAdClosed(ad: AdCall) {}

            override fun onAdProgress(ad: AdCall, completion: Long) {}

            // Order here is display, then both success events, then protectEnabled. Example: with
            // requestTime at 1000 ms and this callback at 3500 ms, the get_result event reports
            // obj "2500".
            override fun onAdStarted(adCall: AdCall) {
                // Activity 正在结束时不展示广告
                if (ActivityUtils.isActivityContext(context)) {
                    // If the activity is finishing, nothing is shown or tracked, protectEnabled
                    // stays as it was and onFinish is not called from here.
                    val curActivity = ActivityUtils.getActivity(context)
                    if (curActivity != null && curActivity.isFinishing) {
                        return
                    }
                }
                //将广告展示到屏幕
                adCall.show(context)
                val requestResult = System.currentTimeMillis() - requestTime
                Analytics.track(AnalyticsEvent(
                    optionCode = "t000_ads_get_result",
                    obj = requestResult.toString(),
                    entrance = placement.value,
                    tab = placement.adId,
                    position = entry.value,
                    associatedObj = "suc"
                ))
                Analytics.track(AnalyticsEvent(
                    optionCode = "t000_ads_display_result",
                    entrance = placement.value,
                    tab = placement.adId,
                    position = entry.value,
                    associatedObj = "suc"
                ))
                LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
                // protectEnabled is set only after show() and both success events.
                HotLaunchState.protectEnabled = true
            }

            // Both result events are tracked with the error's failMessage and the "faild" label
            // before onFinish, so a failed load still ends the flow through the caller's callback.
            override fun onAdFailed(adCall: AdCall, adError: AdError2) {
                for (optionCode in listOf("t000_ads_get_result", "t000_ads_display_result")) {
                    Analytics.track(AnalyticsEvent(
                        optionCode = optionCode,
                        obj = adError.failMessage,
                        entrance = placement.value,
                        tab = placement.adId,
                        position = entry.value,
                        associatedObj = "faild"
                    ))
                }
                onFinish()
            }

            override fun onAdTick(elapsed: Long, ad: AdCall) {}
        }

        // 注册事件监听器（状态不为 6 时）
        if (adCall.status != 6) {
            adCall.updateAd(eventListener)
        }

        /* ---------- AdListener2（处理广告关闭逻辑） ---------- */
        val adListener = object : AdListener2 {
            override fun onAdStarted(adCall: AdCall) {}
            // Closing releases the call by its tag, tracks the close, posts HotLaunchAdTask(false)
            // to run 500 ms later and calls onFinish at once rather than after that task.
            override fun onAdVisibilityChanged(other: AdCall, bySkip: Boolean) {
                AdManager.release(other.tag)
                Analytics.track(AnalyticsEvent(
                    optionCode = "t000_ads_close",
                    entrance = placement.value,
                    tab = placement.adId,
                    position = entry.value
                ))
                // 延迟 500ms 执行热启动任务
                AppExecutor.postDelayed(500, HotLaunchAdTask(false))
                onFinish() // 关闭时也执行回调
            }
            override fun onAdClicked(adCall: AdCall) {
                Analytics.track(AnalyticsEvent(
                    optionCode = "t000_ads_cli",
                    entrance = placement.value,
                    tab = placement.adId,
                    position = entry.value
                ))
            }
            override fun onAdCompleted(adCall: AdCall) {}
        }

        if (adCall.status != 6) {
            adCall.updateListener(adListener)
        }

        // 入队发送广告请求
        AdManager.enqueue(adCall)
    }

    // 预加载热启动广告
    @JvmStatic
    fun loadAd(placement: AdPlacement, entry: EntryPoint2) {
        if (SubscribeLauncher.isSubscribed()) {
            return
        }
        val requestId = placement.adId
        val adRequest = AdRequest(null, placement, requestId, LinkedHashMap(), null)
        // Only status 5 triggers the release; idle calls in any other status stay registered with
        // AdManager.
        val idleCall = AdManager.findIdleCall(adRequest)
        // 如果找到了空闲的 AdCall 且其状态为 5，则释放它，强制加载新的广告
        if (idleCall != null && idleCall.status == 5) {
            AdManager.release(idleCall.tag)
        }
        val adCall = AdManager.obtainAdCall(adRequest)
        if (adCall == null || !AdValidator.isAvailable(adCall)) return
        AdManager.enqueue(adCall)
        // Unlike showAdOnHotLaunch, the get event is tracked after enqueue and without an
        // idle-call check, while a subscriber or an unavailable call returns before any tracking.
        Analytics.track(AnalyticsEvent(
            optionCode = "t000_ads_get",
            entrance = placement.value,
            tab = placement.adId,
            position = entry.value
        ))
    }

}
