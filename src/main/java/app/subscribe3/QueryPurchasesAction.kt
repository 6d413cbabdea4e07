/*
 * Launches queryPurchases in the manager's coroutine scope when invoked, returning at once.
 */
package app.subscribe3

import kotlinx.coroutines.launch

class QueryPurchasesAction(
    private val manager: SubscribeBillingManager,
    private val subscribeCallback: SubscribeCallback?
) : () -> Unit {
    override fun invoke() {
        manager.scope.launch {
            queryPurchases(manager, subscribeCallback)
        }
    }
}
