package ads.reward

import ad.manager.AdCall
import ad.manager.AdPlacement
import ads.manager.AdManager
import analytics.AnalyticsEvent
import callbacks.AdListener2
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import tracking.Analytics

class CloseAdListener(
    val adRequest: AdPlacement,
    val onClosed: () -> Unit
) : AdListener2 {

    override fun onReady(adCall: AdCall) {}

    /**
     * Release and tracking happen first. HotLaunchAdTask runs 500 ms later, but onClosed is called
     * right away.
     */
    override fun onClose(adCall: AdCall, isClose: Boolean) {
        AdManager.release(adCall.tag, false, 2)
        Analytics.track(AnalyticsEvent("t000_ads_close", adEntrance = adRequest.adEntrance, adId = adRequest.adId))
        AppExecutor.runDelayed(500L, HotLaunchAdTask(false))
        onClosed()
    }
    override fun onClick(adCall: AdCall) {
        // Clicks are only tracked; the call is not released.
        Analytics.track(AnalyticsEvent("t000_ads_cli", adEntrance = adRequest.adEntrance, adId = adRequest.adId))
    }

    override fun onDetach(adCall: AdCall) {}

}
