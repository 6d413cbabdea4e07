package callbacks

import ad.manager.AdCall

/**
 * Passes each event to every registered callback in the order they were added.
 */
class AdCallbackGroup : AdListener2 {
    @JvmField
    val callbacks = mutableListOf<AdListener2>()
    override fun onAdLoadStart(adCall: AdCall) {
        getCallbacks().forEach { it.onAdLoadStart(adCall) }
    }

    override fun onAdLoadResult(adCall: AdCall, success: Boolean) {
        getCallbacks().forEach { it.onAdLoadResult(adCall, success) }
    }

    override fun onAdShowing(adCall: AdCall) {
        getCallbacks().forEach { it.onAdShowing(adCall) }
    }

    override fun onAdDismissed(adCall: AdCall) {
        getCallbacks().forEach { it.onAdDismissed(adCall) }
    }

    fun addCallback(callback: AdListener2) {
        // Adding the same callback twice is ignored, so each one receives an event only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Returns a copy, so the list can change while a dispatch is running.
     */
    fun getCallbacks(): List<AdListener2> = callbacks.toList()
}
