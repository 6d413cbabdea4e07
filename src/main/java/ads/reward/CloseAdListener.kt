/*
 * Works like AdCloseTracker but without an entry point, so its events carry no position. It also
 * runs the caller's onClosed callback last on close, after the call has been released, the close
 * tracked and the HotLaunchAdTask posted 500 ms later.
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

class CloseAdListener(
    val adRequest: AdPlacement,
    val onClosed: () -> Unit
) : AdListener2 {

    override fun onAdStarted(adCall: AdCall) {}

    override fun onAdVisibilityChanged(adCall: AdCall, isClose: Boolean) {
        AdManager.release(adCall.tag)
        Analytics.track(AnalyticsEvent("t000_ads_close", entrance = adRequest.value, tab = adRequest.adId))
        AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
        onClosed()
    }
    override fun onAdClicked(adCall: AdCall) {
        Analytics.track(AnalyticsEvent("t000_ads_cli", entrance = adRequest.value, tab = adRequest.adId))
    }

    override fun onAdCompleted(adCall: AdCall) {}

}
