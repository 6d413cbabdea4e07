package app.subscribe.billing

import app.common.LogUtils

/**
 * Runs 2 s after a purchase was asked for while the billing client was still connecting: the
 * purchase was not started, so the listener hears a failure and the user can try again.
 */
class DelayedPurchaseTask(private val listener: QueryListener) : () -> Unit {
    override fun invoke() {
        LogUtils.log("app_sub", "GP连接中，本次支付未发起")
        listener.onError("billing client is connecting")
    }
}
