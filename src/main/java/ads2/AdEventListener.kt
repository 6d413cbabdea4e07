/*
 * Receives ad events for an AdCall (load, failure, show, click, progress and completion), some of
 * them with a delay.
 */
package ads2

import ad.manager.AdCall
import ad.manager.AdError2

interface AdEventListener {
  /**
   * Has an empty default body, so implementers may leave it out.
   */
  fun onAdFailed(adCall: AdCall, adError: AdError2) {}
  fun onAdLoaded(adCall: AdCall)
  fun onAdShown(adCall: AdCall)
  fun onAdClicked(adCall: AdCall)
  fun onAdFailedWithDelay(adCall: AdCall, adError: AdError2, delay: Long)
  fun onAdLoadedAfter(adCall: AdCall, delay: Long)

  fun onAdCompleted(adCall: AdCall)
  fun onAdProgress(progress: Long, adCall: AdCall)
}
