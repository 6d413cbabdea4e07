package animation

import app.subscribe.SubscribeLauncher

/**
 * Tells the screens that the user has just subscribed: the state is read again and published on
 * SubscribeLauncher.subscribedEvent.
 */
object SubscribeStateNotifier {
    @JvmStatic
    fun notifySubscribed() {
        SubscribeLauncher.refreshSubscribeState()
    }
}
