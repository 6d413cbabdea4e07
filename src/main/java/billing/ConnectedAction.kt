package billing

import app.subscribe.billing.PurchaseCallbackHolder
import app.subscribe.billing.QueryListener
import app.subscribe3.QueryPurchaseHistoryAction
import app.subscribe3.SubscribeBillingManager

/**
 * Run once the billing client is connected: reads the subscription purchase history, which
 * [listener] hears through onHistoryLoaded (or onConsumed when the query fails).
 */
class ConnectedAction(
    private val core: SubscribeBillingManager,
    private val listener: QueryListener
) : () -> Unit {
    override fun invoke() {
        QueryPurchaseHistoryAction(core, PurchaseCallbackHolder(null, listener)).invoke()
    }
}
