package state

import app.subscribe.SubscribeLauncher

/**
 * Process-wide flags of the app: whether the subscribe tips dialog was shown or is waiting for the
 * next activity, and the subscription state read from SubscribeLauncher.
 */
object AppState {

    @JvmField
    var dialogShown = false

    @JvmField
    var dialogPending = false

    @JvmStatic
    fun isSubscribed(): Boolean = SubscribeLauncher.isSubscribed()
}
