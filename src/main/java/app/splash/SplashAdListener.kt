package app.splash

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import callbacks.AdEventListener
import hotlaunch.HotLaunchState
import app.common.LogUtils
import analytics.AnalyticsEvent
import analytics.Analytics

/**
 * 开屏广告（Splash）加载结果监听器；HotLaunchAdListener 以 LaunchSplash 和 "first" 沿用它
 */
open class SplashAdListener(
    private val startTime: Long,
    private val adPosition: AdPlacement = AdPlacement.Splash,
    private val launch: String = "nofirst"
) : AdEventListener {

    override fun onAdLoaded(adCall: AdCall) {
    }

    /**
     * Sends three events; the timing event carries the failure message in result, not eventValue.
     */
    override fun onAdFailed(adCall: AdCall, adError2: AdError2) {
        // Position is fixed to adPosition regardless of adCall's own position.
        // 记录广告加载失败
        Analytics.track(
            AnalyticsEvent(
                optionCode = "t000_ads_get_result", obj = adError2.failMessage, entrance = adPosition.value,
                tab = adPosition.adId, associatedObj = "faild"
        ))

        // Display is reported as failed too, with the same failure message.
        Analytics.track(
            AnalyticsEvent(
                optionCode = "t000_ads_display_result", obj = adError2.failMessage,
                entrance = adPosition.value, position = adPosition.adId, tab = adCall.adUnitId, associatedObj = "faild"
        ))

        // 记录开屏广告获取耗时
        Analytics.track(
            AnalyticsEvent(optionCode = "t000_kp_get_time", obj = ((System.currentTimeMillis() - startTime) / 1000).toString(),
                entrance = launch, associatedObj = adError2.failMessage
        ))
    }

    override fun onAdFailedWithDelay(adCall: AdCall, adError2: AdError2, delay: Long) {
    }

    override fun onAdShown(adCall: AdCall) {
    }

    /**
     * The ad being ready (onAdStarted) is reported as both a successful load and a successful display, with the timing
     * event tagged launch.
     */
    override fun onAdStarted(adCall: AdCall) {
        // Milliseconds: get_result sends the raw value and kp_get_time whole seconds, e.g. 4800 ms
        // gives 4800 and 4.
        val costTime = System.currentTimeMillis() - startTime
        // 记录广告获取成功
        Analytics.track(
            AnalyticsEvent(optionCode = "t000_ads_get_result", obj = costTime.toString(), entrance = adPosition.value,
                position = adPosition.adId, tab = adCall.adUnitId,
                associatedObj = "suc"
        ))

        // 记录广告显示成功
        Analytics.track(
            AnalyticsEvent(
                optionCode = "t000_ads_display_result", entrance = adPosition.value, position = adPosition.adId,
                tab = adCall.adUnitId, associatedObj = "suc"
        ))

        // 记录开屏广告获取耗时
        Analytics.track(
            AnalyticsEvent(optionCode = "t000_kp_get_time", obj = (costTime / 1000).toString(),
                entrance = launch, associatedObj = "suc"
        ))

        // Protection is enabled only when the ad is ready; a failure leaves it unchanged.
        LogUtils.log(tag = "HotLaunchAdManager", msg = "热启动：启用热启动广告保护")
        // 启用热启动广告保护
        HotLaunchState.protectEnabled = true
    }

    override fun onAdProgress(adCall: AdCall, time: Long) {
    }

    override fun onAdTick(time: Long, adCall: AdCall) {
    }

    override fun onAdClosed(adCall: AdCall) {
    }
}
