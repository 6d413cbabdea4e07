/*
 * Sends "ad_get" event records to Tracker when an ad starts (status "1") or fails (status "0" or
 * "3"). Each record carries the request entrance, ad type, placement id, unit id and ad source.
 * The other callbacks are empty.
 */
package app.ads

import ad.manager.AdCall
import ad.manager.AdError2
import callbacks.AdEventListener
import tracking.Tracker

class AdEventReporter : AdEventListener {
    override fun onAdLoaded(adCall: AdCall) {}

    override fun onAdShown(adCall: AdCall) {}

    override fun onAdClosed(adCall: AdCall) {}

    override fun onAdFailed(adCall: AdCall, adError: AdError2) {
        // Fail code -10010 gives status "3"; any other code, such as -1, gives "0".
        val status: String = if (adError.failCode == -10010) "3" else "0"
        val record = Tracker.instance.newEventRecord()
        record.key = adCall.request.adEntrance.value
        // Failure tolerates a missing adType or adSource by recording -1, while onAdStarted
        // forces both non-null.
        record.json = adCall.adType?.value?.toString() ?: "-1"
        // The placement id goes in the timestamp field and the unit id in extra, the same mapping
        // onAdStarted uses.
        record.timestamp = adCall.placementId
        record.protocol = "ad_get"
        record.status = status
        record.extra = adCall.adUnitId
        record.type = adCall.adSource?.value ?: -1
        record.send()
    }

    override fun onAdProgress(adCall: AdCall, time: Long) {}

    override fun onAdTick(time: Long, adCall: AdCall) {}

    override fun onAdFailedWithDelay(adCall: AdCall, adError: AdError2, delay: Long) {}

    override fun onAdStarted(adCall: AdCall) {
        val record = Tracker.instance.newEventRecord()
        record.key = adCall.request.adEntrance.value
        record.json = adCall.adType!!.value.toString()
        record.timestamp = adCall.placementId
        record.protocol = "ad_get"
        record.status = "1" //1-广告正常，0-3-广告异常
        record.extra = adCall.adUnitId
        record.type = adCall.adSource!!.value
        record.send()
    }
}
