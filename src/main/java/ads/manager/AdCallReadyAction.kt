/*
 * Listener action that reports only onAdShown for the wrapped ad call.
 */
package ads.manager

import ad.manager.AdCall
import callbacks.AdEventListener

internal class AdCallReadyAction(
    private val adCall: AdCall
) : (AdEventListener) -> Unit {
    override fun invoke(listener: AdEventListener) {
        listener.onAdShown(adCall)
    }
}
