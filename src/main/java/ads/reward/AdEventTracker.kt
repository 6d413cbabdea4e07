/*
 * Reports ad lifecycle callbacks from AdListener2 as tracker events and keeps running counts of ad
 * displays and clicks. Each callback builds one event from the AdCall, with the action named after
 * the callback and result "1", and reports it. Display and click callbacks also raise a counter
 * and log a one-off milestone event through EventTracker when the new count hits a set value.
 */
package ads.reward

import ad.manager.AdCall
import app.analytics.EventTracker
import callbacks.AdListener2
import prefs.Preference
import report.UserManager

class AdEventTracker : AdListener2 {
    /**
     * The Preference objects back adShowSP and adClickSP through property delegation, and each
     * starts at 0 when no value is held.
     */
    private val adShowStore = Preference("_ad_show", 0)
    private var adShowSP by adShowStore
    private val adClickStore = Preference("_ad_click", 0)
    private var adClickSP by adClickStore

    fun getAdClickCount() = adClickSP

    fun getAdShowCount() = adShowSP

    override fun onAdDisplay(call: AdCall) {
        UserManager.getTracker().newEvent().apply {
            adSource = call.request.adEntrance.adType
            // adNetwork and adSource must be non-null here, since the !! operators throw before
            // the event is reported or the counter moves.
            adNetworkId = call.adNetwork!!.getId().toString()
            adType = call.adType
            action = "ad_display"
            result = "1"
            adUnit = call.adUnit
            source = call.adSource!!.code
        }.report()
        adShowSP++
        if (getAdShowCount()==1){
            EventTracker.instance.logEvent("fbase_ad_firstview")
        }
        if (getAdShowCount()==4){
            EventTracker.instance.logEvent("fbase_ad_view")
        }
        if (getAdShowCount()==5){
            EventTracker.instance.logEvent("fbase_ad_view_five")
        }
    }

    override fun onAdDismiss(call: AdCall, triggered: Boolean) {
        UserManager.getTracker().newEvent().apply {
            adSource = call.request.adEntrance.adType
            adNetworkId = call.adNetwork!!.getId().toString()
            adType = call.adType
            action = "ad_dismiss"
            result = "1"
            adUnit = call.adUnit
            source = call.adSource!!.code
        }.report()
    }

    override fun onAdClick(call: AdCall) {
        UserManager.getTracker().newEvent().apply {
            adSource = call.request.adEntrance.adType
            adNetworkId = call.adNetwork!!.getId().toString()
            adType = call.adType
            action = "ad_click"
            result = "1"
            adUnit = call.adUnit
            source = call.adSource!!.code
        }.report()
        adClickSP++
        if (getAdClickCount()==1){
            EventTracker.instance.logEvent("fbase_ad_firstclick")
            EventTracker.instance.logEvent("fbase_ad_click")
        }
        if (getAdClickCount()==2){
            EventTracker.instance.logEvent("fbase_ad_click_two")
        }
    }

    override fun onAdFill(call: AdCall) {
        UserManager.getTracker().newEvent().apply {
            adSource = call.request.adEntrance.adType
            adNetworkId = call.adNetwork!!.getId().toString()
            adType = call.adType
            action = "ad_fill"
            result = "1"
            adUnit = call.adUnit
            source = call.adSource!!.code
        }.report()
    }
}
