/*
 * Fetches subscription purchase history through the billing client and routes the outcome to the
 * callback. A zero code in the result's billing result gives onPurchaseHistory with the purchases,
 * and any other code gives onStart. The coroutine suspends on await until listener f_2 completes
 * the deferred.
 */
package app.subscribe3

import com.android.billingclient.api.d
import com.android.billingclient.api.d0_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.o0_2
import com.android.billingclient.api.v_2
import kotlinx.coroutines.CompletableDeferred

suspend fun queryPurchaseHistory(
    manager: SubscribeBillingManager,
    subscribeCallback: SubscribeCallback?
) {
    // The listener completes the deferred with the history result.
    val deferred = CompletableDeferred<m_2>()
    val listener = f_2(deferred)
    val bBillingClientWithObserver = manager.billingClient as d
    // When a() is false, or h returns null, the listener is invoked directly with a result, so the
    // await below does not wait on a request that was never submitted.
    if (!bBillingClientWithObserver.a()) {
        listener.a(d0_2.m, null)
    } else if (bBillingClientWithObserver.h(
            v_2(bBillingClientWithObserver, "subs", listener),
            30000L,
            o0_2(listener, 0),
            bBillingClientWithObserver.e()
        ) == null
    ) {
        listener.a(bBillingClientWithObserver.g(), null)
    }
    val historyResult = deferred.await()
    val result_code: Int = historyResult.a.a
    if (result_code == 0) {
        val purchases = historyResult.b
        subscribeCallback?.onPurchaseHistory(purchases = purchases)
    } else {
        subscribeCallback?.onStart()
    }

}
