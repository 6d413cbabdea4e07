/*
 * Turns a connection failure into onPurchaseFail on the optional listener, ignoring which response
 * code arrived.
 */
package app.subscribe.billing

/**
 * 连接失败回调，通知回调失败
 * @param subscribeCallback 订阅回调
 */
class ConnectFailureCallbackAction(private val subscribeCallback: QueryListener?) : (Int) -> Unit {

    override fun invoke(responseCode: Int) {
        subscribeCallback?.onPurchaseFail()
    }
}
