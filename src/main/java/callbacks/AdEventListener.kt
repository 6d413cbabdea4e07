package callbacks

import ad.manager.AdCall
import ad.manager.AdError2

interface AdEventListener {
    /**
     * onAdFailed, onAdFailedWithDelay, onAdProgress and onAdTick have default bodies, so
     * implementers may leave them out.
     */
    fun onAdFailed(adCall: AdCall, adError2: AdError2) {}
    fun onAdLoaded(adCall: AdCall)
    fun onAdShown(adCall: AdCall)
    fun onAdClosed(adCall: AdCall)
    fun onAdFailedWithDelay(adCall: AdCall, adError2: AdError2, delay: Long) {}
    fun onAdProgress(adCall: AdCall, time: Long) {}
    fun onAdStarted(adCall: AdCall)
    /**
     * Takes time first, in the opposite order to onAdProgress.
     */
    fun onAdTick(time: Long, adCall: AdCall) {}
}
