/*
 * Turns a connect-failure event into an onError call on the optional callback.
 */
package app.subscribe3

class ConnectFailHandler(
    private val subscribeCallback: SubscribeCallback?,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        subscribeCallback ?.onError(
            "clint connect fail"
        )
    }
}
