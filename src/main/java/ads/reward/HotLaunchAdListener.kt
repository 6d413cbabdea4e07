/*
 * Shows a hot-launch ad once it starts and tracks the get result and display result for the
 * placement. A success turns on HotLaunchState.protectEnabled. A failure tracks both results with
 * the failure message and then calls onFinished. The other callbacks do nothing.
 */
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
import app.analytics.ActivityUtils

class HotLaunchAdListener(
    val context: Context,
    val startTime: Long,
    val adRequest: AdPlacement,
    val onFinished: () -> Unit
) : AdEventListener {
    override fun onAdStarted(adCall: AdCall) {
        // If the context resolves to an Activity that is finishing, the method returns early:
        // nothing is shown or tracked, protection stays off, and onFinished is not called.
        if (ActivityUtils.isActivityContext(context)) {
            val activity = ActivityUtils.getActivity(context)
            if (activity != null && activity.isFinishing) {
                return
            }
        }
        // Protection is turned on only after show has been called, and after both success events
        // have been tracked.
        adCall.show(context)
        val currentTimeMillis: Long = System.currentTimeMillis()
        Analytics.track(AnalyticsEvent("t000_ads_get_result",
            (currentTimeMillis - startTime).toString(),
            adRequest.value, adRequest.adId, associatedObj = "suc"))
        Analytics.track(AnalyticsEvent("t000_ads_display_result",
            entrance = adRequest.value, tab = adRequest.adId, associatedObj = "suc"))
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        HotLaunchState.protectEnabled = true
    }

    override fun onAdFailed(adCall: AdCall, adError2: AdError2) {
        Analytics.track(AnalyticsEvent("t000_ads_get_result", adError2.failMessage, adRequest.value, adRequest.adId, associatedObj = "faild"))
        Analytics.track(AnalyticsEvent("t000_ads_display_result", adError2.failMessage, adRequest.value, adRequest.adId, associatedObj = "faild"))
        // The callback runs only on failure; a successful start never calls onFinished.
        onFinished()
    }

    override fun onAdProgress(adCall: AdCall, duration: Long) {}

    override fun onAdLoaded(adCall: AdCall) {}

    override fun onAdClosed(adCall: AdCall) {}

    override fun onAdTick(tick: Long, adCall: AdCall) {}

    override fun onAdShown(adCall: AdCall) {}
}
