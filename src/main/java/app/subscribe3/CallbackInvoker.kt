/*
 * Adapts a SubscribeCallback into a function that calls onSuccess when invoked.
 */
package app.subscribe3

internal class CallbackInvoker(private val subscribeCallback: SubscribeCallback) : () -> Unit {
    override fun invoke() {
        subscribeCallback.onSuccess()
    }
}
