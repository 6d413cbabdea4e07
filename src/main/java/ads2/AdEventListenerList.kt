/*
 * Forwards each ad event, in order, to the listeners that getListeners returns, so one
 * AdEventListenerList can stand in for several listeners. All eight callbacks share the same
 * pattern: they make one call per listener with the same arguments.
 */
package ads2

import ad.manager.AdCall
import ad.manager.AdError2
import app.util.collections.q_2

class AdEventListenerList : AdEventListener {
  /**
   * Public and mutable, so callers add and remove listeners directly. Nothing in this class
   * rejects duplicates.
   */
  @JvmField
  val listeners = mutableListOf<AdEventListener>()

  override fun onAdFailed(adCall: AdCall, adError: AdError2) {
    getListeners().forEach { it.onAdFailed(adCall, adError) }
  }

  override fun onAdLoaded(adCall: AdCall) {
    getListeners().forEach { it.onAdLoaded(adCall) }
  }

  override fun onAdShown(adCall: AdCall) {
    getListeners().forEach { it.onAdShown(adCall) }
  }

  override fun onAdClicked(adCall: AdCall) {
    getListeners().forEach { it.onAdClicked(adCall) }
  }

  override fun onAdFailedWithDelay(adCall: AdCall, adError: AdError2, delay: Long) {
    getListeners().forEach { it.onAdFailedWithDelay(adCall, adError, delay) }
  }

  override fun onAdLoadedAfter(adCall: AdCall, delay: Long) = getListeners().forEach { it.onAdLoadedAfter(adCall, delay) }

  override fun onAdCompleted(adCall: AdCall) = getListeners().forEach { it.onAdCompleted(adCall) }

  override fun onAdProgress(progress: Long, adCall: AdCall) = getListeners().forEach { it.onAdProgress(progress, adCall) }

  /**
   * Every dispatch method iterates the result of q_2.w0 applied to listeners, not the mutable list
   * itself.
   */
  fun getListeners(): List<AdEventListener> = q_2.w0(listeners)
}
