/*
 * Handles the close and click events of a shown ad for one placement and entry point. On close, it
 * releases the call from AdManager, tracks the close together with the position, and schedules a
 * HotLaunchAdTask 500 ms later. A click is only tracked: it neither releases the call nor
 * schedules anything.
 */
package ads.reward

import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import analytics.AnalyticsEvent
import ads2.AdListener2
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import analytics.Analytics

class AdCloseTracker(
    val adRequest: AdPlacement,
    val adInfoProvider: EntryPoint2
) : AdListener2 {

    override fun onAdStarted(adCall: AdCall) {
    }

    override fun onAdVisibilityChanged(adCall: AdCall, isClose: Boolean) {
        AdManager.release(adCall.tag)
        Analytics.track(
            AnalyticsEvent(
                "t000_ads_close",
                entrance = adRequest.value,
                tab = adRequest.adId,
                position = adInfoProvider.value
            )
        )
        AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
    }

    override fun onAdClicked(adCall: AdCall) {
        Analytics.track(AnalyticsEvent("t000_ads_cli", entrance = adRequest.value, tab = adRequest.adId, position = adInfoProvider.value))
    }

    override fun onAdCompleted(adCall: AdCall) {
    }
}
