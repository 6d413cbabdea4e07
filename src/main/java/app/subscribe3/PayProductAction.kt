/*
 * Zero-argument function object that, when invoked, launches payProduct in the manager's coroutine
 * scope with its product, callback and activity. invoke returns at once and does not wait for the
 * purchase flow.
 */
package app.subscribe3

import android.app.Activity
import kotlinx.coroutines.launch
import subscription.ProductInfo

class PayProductAction(
    private val manager: SubscribeBillingManager,
    private val product: ProductInfo,
    private val subscribeCallback: SubscribeCallback?,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        manager.scope.launch {
            payProduct(product, subscribeCallback, manager, activity)
        }
    }
}
