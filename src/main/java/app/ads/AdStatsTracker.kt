/*
 * Sends Tracker records with status "1" for ad fill, dismiss, click and display. The fields are
 * mapped as in AdEventReporter. Clicks and displays also bump CacheItem-backed counters, which
 * trigger milestone events at fixed counts.
 */
package app.ads

import ad.manager.AdCall
import ads2.AdListener2
import cache2.CacheItem
import app.analytics.EventTracker
import tracking.Tracker

class AdStatsTracker : AdListener2 {

    /**
     * Counters are held through CacheItem under these keys, starting at 0.
     */
    var adShowSP by CacheItem("_ad_show", 0)
    var adClickSP by CacheItem("_ad_click", 0)

    override fun onAdStarted(adCall: AdCall) {
        val record = Tracker.instance.newEventRecord()
        record.key = adCall.request.adEntrance.value
        // Every callback here forces adType and adSource with !!, so a call missing either throws
        // before the record is sent.
        record.json = adCall.adType!!.value.toString()
        record.timestamp = adCall.placementId
        record.protocol = "ad_fill" //广告填充
        record.status = "1"
        record.extra = adCall.adUnitId
        record.type = adCall.adSource!!.value
        record.send()
    }

    /**
     * A dismiss record is sent on every visibility change, whether visible is true or false.
     */
    override fun onAdVisibilityChanged(adCall: AdCall, visible: Boolean) {
        val record = Tracker.instance.newEventRecord()
        record.key = adCall.request.adEntrance.value
        record.json = adCall.adType!!.value.toString()
        record.timestamp = adCall.placementId
        record.protocol = "ad_dismiss"
        record.status = "1"
        record.extra = adCall.adUnitId
        record.type = adCall.adSource!!.value
        record.send()
    }

    override fun onAdClicked(adCall: AdCall) {
        val record = Tracker.instance.newEventRecord()
        record.key = adCall.request.adEntrance.value
        record.json = adCall.adType!!.value.toString()
        record.timestamp = adCall.placementId
        record.protocol = "ad_click"
        record.status = "1"
        record.extra = adCall.adUnitId
        record.type = adCall.adSource!!.value
        record.send()
        // From a starting count of 0, the first click makes it 1 and logs two events, and the
        // second logs one. Later clicks log no milestone.
        adClickSP++
        if (adClickSP == 1) {
            EventTracker.logEvent("fbase_ad_firstclick")
            EventTracker.logEvent("fbase_ad_click")
        }
        if(adClickSP == 2){
            EventTracker.logEvent("fbase_ad_click_two")
        }
    }

    override fun onAdCompleted(adCall: AdCall) {
        val record = Tracker.instance.newEventRecord()
        record.key = adCall.request.adEntrance.value
        record.json = adCall.adType!!.value.toString()
        record.timestamp = adCall.placementId
        record.protocol = "ad_display"
        record.status = "1"
        record.extra = adCall.adUnitId
        record.type = adCall.adSource!!.value
        record.send()
        // Display milestones fire only at counts 1, 4 and 5. Counts 2, 3 and anything above 5 add
        // nothing.
        adShowSP++
        if (adShowSP == 1) {
            EventTracker.logEvent("fbase_ad_firstview")
        }
        if(adShowSP == 4){
            EventTracker.logEvent("fbase_ad_view")
        }
        if(adShowSP == 5){
            EventTracker.logEvent("fbase_ad_view_five")
        }
    }
}
