package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import analytics.AnalyticsEvent
import android.content.Context
import app.common.LogUtils
import callbacks.AdEventListener
import hotlaunch.HotLaunchState
import analytics.Analytics

/**
 * Unlike HotLaunchAdListener, this has no finishing-activity check and no completion callback, and
 * its events carry a scene.
 */
class HotLaunchNoGuardAdListener(
    val context: Context,
    val startTime: Long,
    val adRequest: AdPlacement,
    val adInfoProvider: EntryPoint2
) : AdEventListener {

    override fun onAdStarted(adCall: AdCall) {
        // Protection is turned on before show, so it is set even if showing does nothing.
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        HotLaunchState.protectEnabled = true
        adCall.show(context)
        // Load duration is now minus the caller's startTime.
        val currentTimeMillis: Long = System.currentTimeMillis()
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_get_result",
                (currentTimeMillis - startTime).toString(),
                adRequest.value,
                adRequest.adId,
                position = adInfoProvider.value,
                associatedObj = "suc"
            )
        )
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_display_result",
                entrance = adRequest.value, tab = adRequest.adId, position = adInfoProvider.value, associatedObj = "suc"
            )
        )
    }

    /**
     * Failure is only tracked. Nothing is signalled back to the caller.
     */
    override fun onAdFailed(adCall: AdCall, adError2: AdError2) {
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_get_result",
                adError2.failMessage,
                adRequest.value,
                adRequest.adId,
                position = adInfoProvider.value,
                associatedObj = "faild"
            )
        )
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_display_result",
                adError2.failMessage,
                adRequest.value,
                adRequest.adId,
                position = adInfoProvider.value,
                associatedObj = "faild"
            )
        )
    }

    override fun onAdProgress(adCall: AdCall, duration: Long) {}
    override fun onAdLoaded(adCall: AdCall) {}
    override fun onAdClosed(adCall: AdCall) {}
    override fun onAdTick(tick: Long, adCall: AdCall) {}
    override fun onAdShown(adCall: AdCall) {}
}
