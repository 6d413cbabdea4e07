/*
 * Turns a failed purchases query into an onLoading call on the callback.
 */
package app.subscribe3

class QueryPurchasesFailHandler(
    private val subscribeCallback: SubscribeCallback?
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        subscribeCallback?.onLoading()
    }
}
