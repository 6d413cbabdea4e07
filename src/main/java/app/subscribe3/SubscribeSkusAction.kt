/*
 * Launches manager.queryProductDetails for the SKU list in the manager's coroutine scope when
 * invoked, passing the callback along; invoke does not wait for the query.
 */
package app.subscribe3

import kotlinx.coroutines.launch

class SubscribeSkusAction(
    private val manager: SubscribeBillingManager,
    private val skuList: List<String>,
    private val subscribeCallback: SubscribeCallback?
) : () -> Unit {
    override fun invoke() {
        manager.scope.launch {
            manager.queryProductDetails(skuList, subscribeCallback)
        }
    }
}
