package app.splash

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPosition
import ads2.AdEventListener
import ads.hotlaunch.HotLaunchAdState
import app.monitor.Logger
import tracking.AnalyticsEvent
import tracking.track

/**
 * 开屏广告（LaunchSplash）加载结果监听器
 */
class HotLaunchAdListener(private val startTime: Long) : AdEventListener {

    override fun onAdLoaded(adCall: AdCall) {
    }

    /**
     * Sends three events; the timing event carries the failure message in result, not eventValue.
     */
    override fun onAdFailed(adCall: AdCall, adError: AdError2) {
        // Position is fixed to LaunchSplash regardless of adCall's own position.
        val adPosition = AdPosition.LaunchSplash
        // 记录广告加载失败
        track(
            AnalyticsEvent(
                eventCode = "t000_ads_get_result", eventValue = adError.failMessage, eventType = adPosition.positionName,
                extra = adPosition.virtualId, result = "faild"
        ))

        // 记录广告显示失败
        track(
            AnalyticsEvent(
                eventCode = "t000_ads_display_result",
                eventValue = adError.failMessage,
                eventType = adPosition.positionName,
                extra = adPosition.virtualId,
                adId = adCall.adUnitId,
                result = "faild",
            )
        )

        // 记录开屏广告获取耗时
        track(
            AnalyticsEvent(
                eventCode = "t000_kp_get_time", eventValue = ((System.currentTimeMillis() - startTime) / 1000).toString(),
                eventType = "first", result = adError.failMessage
        ))
    }

    override fun onAdLoadedAfter(adCall: AdCall, delay: Long) {
    }

    override fun onAdShown(adCall: AdCall) {
    }

    /**
     * Completion is reported as both a successful load and a successful display, with the timing
     * event tagged "first".
     */
    override fun onAdCompleted(adCall: AdCall) {
        // Milliseconds: get_result sends the raw value and kp_get_time whole seconds, e.g. 2350 ms
        // gives 2350 and 2.
        val costTime = System.currentTimeMillis() - startTime
        val adPosition = AdPosition.LaunchSplash
        // 记录广告获取成功
        track(
            AnalyticsEvent(
                eventCode = "t000_ads_get_result", eventValue = costTime.toString(), eventType = adPosition.positionName,
                extra = adPosition.virtualId, adId = adCall.adUnitId,
                result = "suc"
        ))

        // 记录广告显示成功
        track(
            AnalyticsEvent(
                eventCode = "t000_ads_display_result", eventType = adPosition.positionName, extra = adPosition.virtualId,
                adId = adCall.adUnitId, result = "suc",
            )
        )

        // 记录开屏广告获取耗时
        track(
            AnalyticsEvent(eventCode = "t000_kp_get_time", eventValue = (costTime / 1000).toString(),
                eventType = "first", result = "suc"
        ))

        // Protection is enabled only on completion; a failure leaves it unchanged.
        Logger.writeLog(tag = "HotLaunchAdManager", msg = "热启动：启用热启动广告保护")
        // 启用热启动广告保护
        HotLaunchAdState.protectionEnabled = true
    }

    override fun onAdProgress(progress: Long, adCall: AdCall) {
    }

    override fun onAdClicked(adCall: AdCall) {
    }
}
