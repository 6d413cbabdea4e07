/*
 * Receives the load, show, reward, timeout, error and close outcomes of one ad request.
 */
package ads2

import ad.manager.AdError2

interface AdRequestCallback {

  fun onLoaded(ad: Any, info: LoadInfo)
  fun onFailed(error: AdError2,  info: LoadInfo)
  fun onShown(ad: Any)
  fun onError(error: AdError2)

  fun onTimeout(timeout: Long)

  fun onRewarded(earnedReward: Boolean, error: AdError2?)

  fun onClosed()


  /**
   * Carries the load time, which stays zero until it is set.
   */
  class LoadInfo {
    @JvmField
    var time: Long = 0L
  }
}
