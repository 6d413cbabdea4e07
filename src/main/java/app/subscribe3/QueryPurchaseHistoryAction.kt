/*
 * Launches queryPurchaseHistory in the manager's coroutine scope when invoked, returning without
 * waiting for it.
 */
package app.subscribe3

import kotlinx.coroutines.launch

class QueryPurchaseHistoryAction(
    private val manager: SubscribeBillingManager,
    private val subscribeCallback: SubscribeCallback?
) : () -> Unit {
    override fun invoke() {
        manager.scope.launch {
            queryPurchaseHistory(manager, subscribeCallback)
        }
    }
}
