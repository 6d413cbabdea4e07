package app.subscribe.billing

import android.app.Activity
import android.content.Context
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.subscribe3.SubscribeBillingManager
import app.subscribe3.SubscriptionManager
import com.telnovan.cam.subscribe.ui.bean.SubEnterType
import subscription.SubscribeStatus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The subscribe pages' access to the billing core (SubscriptionManager and its
 * SubscribeBillingManager): product queries, the subscription state and the state listeners.
 */
object SubscribeManager {

    private val listeners = CopyOnWriteArrayList<QueryListener>()

    @JvmStatic
    val core: SubscribeBillingManager
        get() {
            SubscribeLauncher.init()
            return SubscriptionManager.core
        }

    @JvmStatic
    val disabled: Boolean
        get() = SubscriptionManager.disabled

    /** An earlier connection attempt still holds the core's connection permit. */
    @JvmStatic
    val isConnecting: Boolean
        get() = core.connectLock.availablePermits() == 0

    @JvmStatic
    fun queryProductsAsync(skus: List<String>, listener: QueryListener) {
        SubscribeLauncher.init()
        SubscriptionManager.querySubscriptions(skus, PurchaseCallbackHolder(null, listener))
    }

    @JvmStatic
    fun setSubscribeState(state: SubscribeStatus?) {
        SubscriptionManager.setMemoryState(state)
    }

    @JvmStatic
    fun currentState(): SubscribeStatus {
        SubscribeLauncher.init()
        return SubscriptionManager.getSubscribeState()
    }

    @JvmStatic
    fun isSubscribed(): Boolean = SubscribeLauncher.isSubscribed()

    @JvmStatic
    fun getUserType(context: Context): String {
        SubscribeLauncher.init()
        return SubscriptionManager.getUserType(context)
    }

    /** "1" subscribed, "2" not, as the analytics events carry it. */
    @JvmStatic
    fun getUserStatus(): String = SubscribeLauncher.getStateCode(currentState())

    @JvmStatic
    fun openSubscribePage(activity: Activity, enterType: EnterReporter.EnterType, subEnterType: SubEnterType) {
        SubscribeLauncher.launchSubscribe(activity, enterType, subEnterType)
    }

    /**
     * Registers [listener] for the answers of the purchase refreshes, and reads the owned
     * purchases now: the listener hears onRestored (read) or onTimeout (failed).
     */
    @JvmStatic
    fun addSubscribeListener(listener: QueryListener) {
        listeners.add(listener)
        refresh()
    }

    /**
     * Reads the owned purchases again, then publishes the state; every registered listener (and
     * [listener], if given) hears the answer.
     */
    @JvmStatic
    @JvmOverloads
    fun refresh(listener: QueryListener? = null) {
        SubscribeLauncher.init()
        val targets = ArrayList<QueryListener>(listeners)
        listener?.let { targets.add(it) }
        SubscriptionManager.refresh(PurchaseCallbackHolder(null, object : QueryListener {
            override fun onProductsLoaded(productList: List<store.Product>?) {}
            override fun onQueryFailed() {}
            override fun onFinish() {}
            override fun onError(message: String) {}
            override fun onAcknowledged() {}
            override fun onPending() {}
            override fun onRestored() {
                SubscribeLauncher.publishState()
                targets.forEach { it.onRestored() }
            }

            override fun onTimeout() {
                targets.forEach { it.onTimeout() }
            }

            override fun onHistoryLoaded(purchases: List<com.android.billingclient.api.PurchaseHistoryRecord>?) {}
            override fun onConsumed() {}
        }))
    }
}
