package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Context
import callbacks.AdEventListener

/**
 * A preload's listener: it only reports how the load went and shows nothing. The loaded ad waits
 * for the screen that asks for the same placement and shows it there.
 */
open class PreloadAdListener(
    val context: Context,
    val startTime: Long,
    val adRequest: AdPlacement,
    val adInfoProvider: EntryPoint2
) : AdEventListener {

    override fun onAdStarted(adCall: AdCall) {
        // Load duration is now minus the caller's startTime.
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_get_result",
                (System.currentTimeMillis() - startTime).toString(),
                adRequest.value,
                adRequest.adId,
                position = adInfoProvider.value,
                associatedObj = "suc"
            )
        )
    }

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
    }

    override fun onAdLoaded(adCall: AdCall) {}
    override fun onAdShown(adCall: AdCall) {}
    override fun onAdClosed(adCall: AdCall) {}
}
