/*
 * Shows a hot-launch ad through PreloadAdListener's fields and callbacks, then adds a
 * display-result event tagged with the entry point's position. For both the start and the failure
 * callbacks, the superclass handling runs before the extra display event is tracked.
 */
package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import ad.manager.AdPlacement
import analytics.AnalyticsEvent
import android.content.Context
import app.common.LogUtils
import hotlaunch.HotLaunchState
import analytics.Analytics

/**
 * Unlike HotLaunchAdListener, this has no finishing-activity check and no completion callback, and
 * its events carry a scene. Unlike PreloadAdListener, it shows the ad and also reports the display.
 */
class HotLaunchNoGuardAdListener(
    context: Context,
    startTime: Long,
    adRequest: AdPlacement,
    adInfoProvider: EntryPoint2
) : PreloadAdListener(context, startTime, adRequest, adInfoProvider) {

    override fun onAdStarted(adCall: AdCall) {
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        // Set before show is called, which is the reverse of the order in HotLaunchAdListener.
        HotLaunchState.protectEnabled = true
        adCall.show(context)
        // Called after the ad has been shown, so the display-success event that follows is tracked
        // after whatever the superclass records.
        super.onAdStarted(adCall)
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_display_result",
                entrance = adRequest.value, tab = adRequest.adId, position = adInfoProvider.value, associatedObj = "suc"
            )
        )
    }

    override fun onAdFailed(adCall: AdCall, adError2: AdError2) {
        super.onAdFailed(adCall, adError2)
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
}
