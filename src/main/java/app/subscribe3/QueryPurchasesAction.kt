package app.subscribe3

import functional.Producer
import kotlinx.coroutines.launch

class QueryPurchasesAction(
    private val manager: SubscribeBillingManager,
    private val subscribeCallback: SubscribeCallback?
) : Producer {
    /**
     * Returns immediately; the query result reaches subscribeCallback later.
     */
    override fun produce() {
        manager.scope.launch {
            queryPurchases(manager, subscribeCallback)
        }
    }
}
