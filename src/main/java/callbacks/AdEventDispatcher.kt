/*
 * Forwards each of the eight ad event methods, with the same arguments, to every listener in list
 * order. Each dispatch iterates a snapshot, so changing the list during an event affects only
 * later events. listeners is a public mutable field with no add helper, so callers modify it
 * directly, and nothing filters out duplicates.
 */
package callbacks

import ad.manager.AdCall
import ad.manager.AdError2

class AdEventDispatcher : AdEventListener {
    @JvmField
    val listeners = mutableListOf<AdEventListener>()
    override fun onAdFailed(adCall: AdCall, adError2: AdError2) {
        getListeners().forEach { it.onAdFailed(adCall, adError2) }
    }

    override fun onAdLoaded(adCall: AdCall) {
        getListeners().forEach { it.onAdLoaded(adCall) }
    }

    override fun onAdShown(adCall: AdCall) {
        getListeners().forEach { it.onAdShown(adCall) }
    }

    override fun onAdClosed(adCall: AdCall) {
        getListeners().forEach { it.onAdClosed(adCall) }
    }

    override fun onAdFailedWithDelay(adCall: AdCall, adError2: AdError2, delay: Long) {
        getListeners().forEach { it.onAdFailedWithDelay(adCall, adError2, delay) }
    }

    override fun onAdProgress(adCall: AdCall, time: Long) {
        getListeners().forEach { it.onAdProgress(adCall, time) }
    }

    override fun onAdStarted(adCall: AdCall) {
        getListeners().forEach { it.onAdStarted(adCall) }
    }

    override fun onAdTick(time: Long, adCall: AdCall) {
        getListeners().forEach { it.onAdTick(time, adCall) }
    }

    /**
     * The copy returned is a fresh list, detached from later changes to listeners.
     */
    fun getListeners(): List<AdEventListener> = listeners.toList()
}
