/*
 * Decides whether the user is subscribed and publishes that state to listeners. A memory override
 * wins over the purchase cache; without one, any acknowledged cached purchase means InSubscribe.
 * The override is set through setMemoryState, and querySubscriptions keeps it only for the free
 * states. querySubscriptions and refresh hand billing work to core through connectClient, and core
 * must be assigned before they run or before getSubscribeState takes its cache path. When
 * disabled, queries answer with locally built products and refresh does nothing.
 */
package app.subscribe3

import android.content.Context
import android.text.TextUtils
import app.common.LogUtils
import executor.AppExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import subscription.ProductInfo
import subscription.SubscribeStatus
import ui.state.ThreadSafeLiveData
import kotlin.coroutines.CoroutineContext

internal object SubscriptionManager : CoroutineScope {

    /**
     * Listeners get a new state from getSubscribeState only when it differs from currentState, but
     * setMemoryState always posts.
     */
    private val stateListeners = ThreadSafeLiveData<SubscribeStatus?>()

    @JvmField
    var memoryState: SubscribeStatus? = null
    /**
     * Holds the last state pushed by getSubscribeState, so an unchanged state is not posted again.
     */
    private var currentState = SubscribeStatus.Origin

    lateinit var core: SubscribeBillingManager

    @JvmStatic
    var disabled = false

    fun querySubscriptions(skus: List<String>, callback: SubscribeCallback) {
        if (disabled) {
            AppExecutor.runOnUiThread {
                val productInfoList: MutableList<ProductInfo> = skus.map {
                    ProductInfo(it)
                }.toMutableList()
                productInfoList.forEach {
                    // The checks run in order, so a sku containing both "month" and "year" gets
                    // the month price, and a sku with none of the three words gets no price set.
                    when {
                        it.sku.contains("month", true) -> {
                            it.setPrice("*23.99.00", 23_990_000f, "P1M", true, true)
                        }
                        it.sku.contains("year", true) -> {
                            it.setPrice("*283.99.00", 2.8398998E8f, "P1Y", true, true)
                        }
                        it.sku.contains("week", true) -> {
                            it.setPrice("*13.99.00", 13_990_000f, "P1W", true, true)
                        }
                    }
                }
                callback.onSkuDetails(productInfoList)
            }
            return
        }
        // Free states set in memory survive a query, and any other memory override is dropped so
        // the billing result decides.
        if (memoryState != SubscribeStatus.FreeInSubscribe && memoryState != SubscribeStatus.FreeInSubscribeWithLock) {
            LogUtils.log("app_sub", "清除内存订阅标记，以GP查询的订阅结果为准")
            memoryState = null
        }
        core.connectClient(SubscribeSkusAction(core, skus, callback),
                ConnectSuccessHandler(callback))
    }

    @JvmStatic
    fun isSubscribed(): Boolean {
        val state = getSubscribeState()
        // FreeInSubscribeWithLock and NotInSubscribe both count as not subscribed.
        return state == SubscribeStatus.InSubscribe || state == SubscribeStatus.FreeInSubscribe
    }

    /** The user type the analytics events carry: "1" subscribed, "2" not. */
    @JvmStatic
    fun getUserType(context: Context): String {
        return if (isSubscribed()) "1" else "2"
    }

    @JvmStatic
    fun getSubscribeState(): SubscribeStatus {
        return if (memoryState != null) {
            // For example, memoryState FreeInSubscribe after currentState Origin posts
            // FreeInSubscribe once, and later calls with the same state post nothing.
            if (currentState != memoryState) {
                stateListeners.updateValue(memoryState!!)
                currentState = memoryState!!
                LogUtils.log("app_sub", "根据内存获得的状态，${memoryState}")
            }
            memoryState!!
        } else {
            // Reading core fails fast while the billing core has not been set up yet.
            checkNotNull(core)
            var result = SubscribeStatus.NotInSubscribe
            if (LogUtils.enabled) {
                var its = ""
                for (purchase in PurchaseCache.purchaseCache) {
                    its += purchase
                }
                if (TextUtils.isEmpty(its)) {
                    LogUtils.log("app_sub", "获取缓存的购买信息:已购买缓存为空（未订阅过）")
                } else {
                    LogUtils.log("app_sub", "获取缓存的购买信息:${its}")
                }
            }

            PurchaseCache.purchaseCache?.let {
                if (it.size > 0) {
                    // One acknowledged cached purchase is enough for InSubscribe. An empty cache
                    // yields NotInSubscribe.
                    val any: Boolean = it.any { purchase -> purchase.isAcknowledged }
                    if (any) {
                        result = SubscribeStatus.InSubscribe
                    }
                }
            }
            if (currentState != result) {
                stateListeners.updateValue(result)
                currentState = result
                LogUtils.log("app_sub", "根据缓存获得的状态，${result}")
            }
            result
        }
    }

    @JvmStatic
    fun setMemoryState(state: SubscribeStatus?) {
        memoryState = state
        // Posts even when the state is unchanged and leaves currentState alone, so the next
        // getSubscribeState may post the same value again.
        stateListeners.updateValue(memoryState)
    }

    fun refresh(callback: SubscribeCallback) {
        // In disabled mode the callback is never called.
        if (disabled) {
            return
        }
        core.connectClient(QueryPurchasesAction(core, callback),
                QueryPurchasesFailHandler(callback))
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()
}
