/*
 * Turns a failed history query into an onStart call on the callback.
 */
package app.subscribe3

class QueryHistoryFailHandler(
    private val subscribeCallback: SubscribeCallback?
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        subscribeCallback?.onStart()
    }
}
