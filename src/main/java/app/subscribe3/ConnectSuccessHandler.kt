/*
 * Turns a connect-success event into an onEnd call on the optional callback.
 */
package app.subscribe3

class ConnectSuccessHandler(
    private val subscribeCallback: SubscribeCallback?,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        subscribeCallback?.onEnd()
    }
}
