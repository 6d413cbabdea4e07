/*
 * Turns ad request outcomes from AdEventListener into "ad_get" tracker events: onAdStarted reports
 * a success with result "1", onAdFailed reports a failure, and the other callbacks do nothing.
 */
package ads.reward

import ad.manager.AdCall
import ad.manager.AdError2
import callbacks.AdEventListener
import report.UserManager

class AdRequestTracker : AdEventListener {
    override fun onAdLoaded(call: AdCall) = Unit

    override fun onAdFailed(call: AdCall, errmsg: AdError2) {
        // A failCode of -10010 is reported as result "3", and every other failure code is reported
        // as "0".
        val result = if (errmsg.failCode == -10010) "3" else "0"
        UserManager.getTracker().newEvent().apply {
            adSource = call.request.adEntrance.adType
            // A failed call may have no network or source, so both fall back to -1 instead of
            // throwing as the success path does.
            errorCode = (call.adNetwork?.getId() ?: -1).toString()
            adType = call.adType
            action = "ad_get"
            this.result = result
            adUnit = call.adUnit
            source = (call.adSource?.code ?: -1)
        }.report()
    }

    override fun onAdShown(call: AdCall) = Unit

    override fun onAdClosed(call: AdCall) = Unit

    override fun onAdTick(millisUntilFinished: Long, call: AdCall) = Unit

    override fun onAdProgress(call: AdCall, percentage: Long) = Unit

    override fun onAdStarted(call: AdCall) {
        UserManager.getTracker().newEvent().apply {
            adSource = call.request.adEntrance.adType
            adNetworkId = call.adNetwork!!.getId().toString()
            adType = call.adType
            action = "ad_get"
            result = "1"
            adUnit = call.adUnit
            source = call.adSource!!.code
        }.report()
    }
}
