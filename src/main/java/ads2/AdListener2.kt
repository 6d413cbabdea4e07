/*
 * Callback contract for ad playback: start, visibility change, click and completion.
 */
package ads2

import ad.manager.AdCall

interface AdListener2 {

  fun onAdStarted(adCall: AdCall)
  fun onAdVisibilityChanged(adCall: AdCall, isVisible: Boolean)
  fun onAdClicked(adCall: AdCall)
  fun onAdCompleted(adCall: AdCall)

}
