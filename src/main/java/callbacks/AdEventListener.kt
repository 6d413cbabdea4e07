package callbacks

import ad.manager.AdCall
import ad.manager.AdError2

interface AdEventListener {
    /**
     * This is the only method with a default body, so implementers may leave it out.
     */
    fun onAdFailed(adCall: AdCall, adError2: AdError2) {}
    fun onAdLoaded(adCall: AdCall)
    fun onAdShown(adCall: AdCall)
    fun onAdClosed(adCall: AdCall)
    fun onAdFailedWithDelay(adCall: AdCall, adError2: AdError2, delay: Long)
    fun onAdProgress(adCall: AdCall, time: Long)
    fun onAdStarted(adCall: AdCall)
    /**
     * Takes time first, in the opposite order to onAdProgress.
     */
    fun onAdTick(time: Long, adCall: AdCall)
}
