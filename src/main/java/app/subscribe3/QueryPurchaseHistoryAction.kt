package app.subscribe3

import functional.Producer
import kotlinx.coroutines.launch

class QueryPurchaseHistoryAction(
    private val manager: SubscribeBillingManager,
    private val subscribeCallback: SubscribeCallback?
) : Producer {
    /**
     * Returns immediately; the history result reaches subscribeCallback later.
     */
    override fun produce() {
        manager.scope.launch {
            queryPurchaseHistory(manager, subscribeCallback)
        }
    }
}
