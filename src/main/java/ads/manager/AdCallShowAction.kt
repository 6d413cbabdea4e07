/*
 * Listener action that reports the wrapped ad call to one listener as shown, then started, then
 * closed.
 */
package ads.manager

import ad.manager.AdCall
import callbacks.AdEventListener

internal class AdCallShowAction(
    private val adCall: AdCall
) : (AdEventListener) -> Unit {
    override fun invoke(listener: AdEventListener) {
        listener.onAdShown(adCall)
        listener.onAdStarted(adCall)
        listener.onAdClosed(adCall)
    }
}
