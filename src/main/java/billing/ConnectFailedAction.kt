package billing

import app.subscribe.billing.PurchaseCallbackHolder
import app.subscribe.billing.QueryListener
import app.subscribe3.QueryHistoryFailHandler

/** The billing client could not connect: the history query is reported failed to [listener]. */
class ConnectFailedAction(private val listener: QueryListener) : (Int) -> Unit {
    override fun invoke(code: Int) {
        QueryHistoryFailHandler(PurchaseCallbackHolder(null, listener)).invoke(code)
    }
}
