/*
 * Broadcasts AdListener2 events to the listeners that getListeners derives from the listeners
 * list, calling them in order with the same arguments.
 */
package ads2

import ad.manager.AdCall
import app.util.collections.q_2

class AdListenerList : AdListener2 {

  @JvmField
  val listeners = mutableListOf<AdListener2>()

  override fun onAdStarted(adCall: AdCall) {
    getListeners().forEach { it.onAdStarted(adCall) }
  }

  override fun onAdVisibilityChanged(adCall: AdCall, isVisible: Boolean) {
    getListeners().forEach { it.onAdVisibilityChanged(adCall, isVisible) }
  }

  override fun onAdClicked(adCall: AdCall) {
    getListeners().forEach { it.onAdClicked(adCall) }
  }

  override fun onAdCompleted(adCall: AdCall) {
    getListeners().forEach { it.onAdCompleted(adCall) }
  }

  /**
   * Uses equals to skip a callback already in the list, so registering the same listener twice
   * leaves one entry. Direct writes to listeners bypass this check.
   */
  fun addListener(callback: AdListener2) {
    if (!listeners.contains(callback))
      listeners.add(callback)
  }

  fun getListeners(): List<AdListener2> = q_2.w0(listeners)
}
