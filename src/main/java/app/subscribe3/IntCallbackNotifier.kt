/*
 * Turns a connection error code into a cancel notification; the code value itself is ignored.
 */
package app.subscribe3

/**
 * 收到错误码后通知回调取消
 */
class IntCallbackNotifier(private val subscribeCallback: SubscribeCallback?) : (Int) -> Unit {
    override fun invoke(notifyValue: Int) {
        subscribeCallback?.onCancel()
    }
}
