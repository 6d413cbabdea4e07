/*
 * Fans each of the four ad events out to every registered listener, in registration order. Each
 * dispatch iterates a snapshot copy, so a callback added during an event only receives later
 * events.
 */
package callbacks

import ad.manager.AdCall
import ads2.AdListener2

class AdCallbackGroup : AdListener2 {
    @JvmField
    val callbacks = mutableListOf<AdListener2>()
    override fun onAdStarted(adCall: AdCall) {
        getCallbacks().forEach { it.onAdStarted(adCall) }
    }

    override fun onAdVisibilityChanged(adCall: AdCall, isVisible: Boolean) {
        getCallbacks().forEach { it.onAdVisibilityChanged(adCall, isVisible) }
    }

    override fun onAdClicked(adCall: AdCall) {
        getCallbacks().forEach { it.onAdClicked(adCall) }
    }

    override fun onAdCompleted(adCall: AdCall) {
        getCallbacks().forEach { it.onAdCompleted(adCall) }
    }

    fun addCallback(callback: AdListener2) {
        // Duplicates, judged by equals, are ignored.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun getCallbacks(): List<AdListener2> = callbacks.toList()
}
