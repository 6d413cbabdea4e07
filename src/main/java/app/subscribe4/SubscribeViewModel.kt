/*
 * Base for the subscription screens: subclasses choose product ids and a style, and this class
 * queries those products, buys the first one returned and reports each stage to entrance logs,
 * AppsFlyer and analytics. Both loaders pass the id list to SubscriptionManager.querySubscriptions
 * and post the result through EventBus into the products LiveData; loadProductsAndPurchase then
 * calls startPurchase. startPurchase either confirms an existing purchased but unconfirmed record
 * or launches a new payment, with PurchaseListener wrapped in ForwardingSubscribeCallback.
 * PurchaseListener updates the memory state and inSubscribeState on success, cancel or error and
 * logs the matching events.
 */
package app.subscribe4

import android.app.Activity
import androidx.camera.camera2.internal.l_2
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.billing.AnalyticsTracker
import app.entrance.EntranceLogger
import app.entrance.EntranceLogger.EnterType
import app.event.EventBus
import app.launch.DeferredTask
import app.launch.HotLaunchAdState
import app.monitor.DateFormatter
import app.monitor.Logger
import app.price.PriceFormatter
import app.stats.EventStoreAltTask
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe3.CallbackInvoker
import app.subscribe3.ConfirmPurchaseLauncher
import app.subscribe3.ConnectFailHandler
import app.subscribe3.ForwardingSubscribeCallback
import app.subscribe3.IntCallbackNotifier
import app.subscribe3.PayProductAction
import app.subscribe3.PurchaseCache
import app.subscribe3.SubscribeCallback
import app.subscribe3.SubscriptionManager
import app.violation.BannerDataHolder
import app.violation.ViolationSubscribeUtils
import com.android.billingclient.api.PurchaseHistoryRecord
import com.appsflyer.AppsFlyerLib
import com.google.android.play.core.assetpacks.c2_2
import com.google.android.play.core.review.e_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import subscription.PeriodUnit
import subscription.ProductInfo
import subscription.SubscribeStatus
import ui.state.ThreadSafeLiveData

abstract class SubscribeViewModel : ViewModel() {

    /**
     * Product ids to query, in order; joinProductIds keeps this order, and loadProductsAndPurchase
     * buys the first product the query returns.
     */
    abstract fun getProductIds(): List<String>

    /**
     * Read by getStyleCode: Normal maps to the code "1", and every other style maps to the cached
     * plan code.
     */
    abstract fun getStyle(): SubscribeStyle

    val better = ArrayList<Benefit>()

    val common = ArrayList<Benefit>()

    /**
     * Set to true after a successful purchase and to false after a cancel or an error, each time
     * inside an EventBus.post block.
     */
    val inSubscribeState = ThreadSafeLiveData<Boolean>()

    val bannerData = BannerDataHolder()

    /**
     * Latest product list from a query; it is set to null when the query ends through onEnd.
     */
    private val products = ThreadSafeLiveData<List<ProductInfo>?>()

    /**
     * The analytics style code therefore follows the cached plan code for every non-Normal style,
     * not the subclass's style letter.
     */
    fun getStyleCode() = when (getStyle()) {
        SubscribeStyle.Normal -> "1"
        else -> ViolationSubscribeUtils.instance.getCachedPlanCode()
    }

    /**
     * Joins the ids with "#" and no trailing separator; for example, ["com.year.notry",
     * "com.month.try"] gives "com.year.notry#com.month.try", and a single id is returned as is.
     */
    fun joinProductIds(): String {
        val productIds = getProductIds()
        val builder = StringBuilder()
        for (i in productIds.indices) {
            builder.append(productIds[i])
            if (i != productIds.size - 1) {
                builder.append("#")
            }
        }
        return builder.toString()
    }

    /**
     * Queries the products from getProductIds and buys the first one once details arrive;
     * enterType and resourceID flow into entrance logging and into the failure event as ad groups.
     */
    fun loadProductsAndPurchase(activity: Activity, enterType: EnterType, resourceID: String?) {
        // Only onSkuDetails and onEnd react; every other callback here is a no-op.
        SubscriptionManager.querySubscriptions(getProductIds(), object : SubscribeCallback {
            override fun onStart() {}

            override fun onSuccess() {}

            override fun onFinish() {}

            override fun onError(message: String) {}

            override fun onCancel() {}

            override fun onLoading() {}

            override fun onSkuDetails(productList: List<ProductInfo>?) {
                // The LiveData update and the purchase start are posted together through EventBus;
                // a null or empty list is stored but starts no purchase.
                EventBus.post {
                    products.updateValue(productList)
                    if (productList != null && productList.size > 0) {
                        startPurchase(activity, enterType, productList[0], resourceID)
                    }
                }
            }

            // Sets products to null directly rather than through EventBus, and reports
            // u000_sub_fail with subscribeStatusCode "1"; the error and cancel paths in
            // PurchaseListener use "2" and "3".
            override fun onEnd() {
                // fetch product failed
                products.updateValue(null)

                val enterTypeCode = e_2.a(enterType)
                EventTracker.track(
                    AnalyticsEvent(
                        entryName = "u000_sub_fail",
                        styleCode = getStyleCode(),
                        enterTypeCode = enterTypeCode,
                        subscribeStatusCode = "1",
                        adGroups = resourceID
                    )
                )
            }

            override fun onPurchaseHistory(purchases: List<PurchaseHistoryRecord>?) {}

            override fun onRetry() {}
        })
    }

    /**
     * Runs the same query as loadProductsAndPurchase but only stores the result; no purchase
     * starts, and the fetch-failure event carries adGroups.
     */
    fun loadProducts(enterType: EnterType, adGroups: String?) {
        SubscriptionManager.querySubscriptions(getProductIds(), object : SubscribeCallback {
            override fun onStart() {}

            override fun onSuccess() {}

            override fun onFinish() {}

            override fun onError(message: String) {}

            override fun onCancel() {}

            override fun onLoading() {}

            override fun onSkuDetails(productList: List<ProductInfo>?) {
                EventBus.post {
                    products.updateValue(productList)
                }
            }

            override fun onEnd() {
                // fetch product failed
                products.updateValue(null)
                val enterTypeCode = e_2.a(enterType)
                EventTracker.track(
                    AnalyticsEvent(
                        entryName = "u000_sub_fail",
                        styleCode = getStyleCode(),
                        enterTypeCode = enterTypeCode,
                        subscribeStatusCode = "1",
                        adGroups = adGroups
                    )
                )
            }

            override fun onPurchaseHistory(purchases: List<PurchaseHistoryRecord>?) {}

            override fun onRetry() {}
        })
    }

    /**
     * Sets the hot-launch ad flag and logs the click, then takes one of three paths: a delayed
     * CallbackInvoker when billing is disabled, confirming an already purchased but unconfirmed
     * product, or a new payment.
     */
    private fun startPurchase(
        activity: Activity,
        enterType: EnterType,
        productInfo: ProductInfo,
        adGroups: String?
    ) {
        // fetch product success
        Logger.writeLog("HotLaunchAdManager", "热启动：启用热启动广告保护")
        // Set before any billing connection is made, as the log line above states when enabling
        // hot-launch ad protection.
        HotLaunchAdState.adProtected = true

        // Stage 2 entrance report for this sku, with no order id yet; onSuccess reports stage 3
        // with the order id, and logSubscribeView reports stage 1.
        EntranceLogger.reportEntrance(
            enterType,
            2,
            listOf(productInfo.sku),
            null
        )

        // The click event goes to AppsFlyer, then a session log, then AnalyticsTracker under the
        // same name.
        AppsFlyerLib.getInstance()
            .logEvent(c2_2.l(), "af_sub_cli", mapOf())
        AppsFlyerLib.getInstance().logSession(c2_2.l())
        Logger.writeLog("AppsFlyer", "track af_sub_cli")
        AnalyticsTracker.trackEvent("af_sub_cli")

        // One listener per purchase; it holds this view model so it can later update
        // inSubscribeState and read getStyleCode.
        val listener = PurchaseListener(enterType, productInfo, this, adGroups)
        // With billing disabled, no client connects: the listener is wrapped in CallbackInvoker,
        // posted with a 2000 ms delay, and the method returns.
        if (SubscriptionManager.disabled) {
            EventBus.postDelayed(2000L, CallbackInvoker(listener))
            return
        }

        // Both the confirm path and the pay path report through this wrapper, which carries the
        // product together with the listener.
        val wrapperListener = ForwardingSubscribeCallback(productInfo, listener)
        val sku = productInfo.sku
        // Collects cached purchases for the same sku that are marked purchased; only the first
        // match is used.
        val consumeList = ArrayList<ProductInfo>()
        for (p in PurchaseCache.getPurchases()) {
            if (p.sku == sku && p.purchased) {
                consumeList.add(p)
            }
        }
        val consumedProductInfo = if (consumeList.size > 0) consumeList[0] else null
        // A match whose purchase reports c() == false is confirmed through ConfirmPurchaseLauncher
        // instead of being paid again; a null purchase or any other result falls through to a new
        // payment.
        if (consumedProductInfo != null) {
            // purchase exists but is not confirmed yet: confirm it instead of paying again
            if (consumedProductInfo.purchase?.c() == false) {
                if (Logger.isDebug) {
                    Logger.writeLog("app_sub", "商品未确认，正在确认商品：$productInfo")
                }
                // Unlike the pay path, setCallback is not called before connecting here, and
                // IntCallbackNotifier is the second handler.
                val subscriptionManager = SubscriptionManager.core
                subscriptionManager.connectClient(
                    ConfirmPurchaseLauncher(
                        productInfo,
                        subscriptionManager,
                        wrapperListener
                    ), IntCallbackNotifier(wrapperListener)
                )
                // Returning here keeps a second payment from starting for the same sku.
                return
            }
        }
        // Reached when no cached purchase matches or when the match needs no confirmation.
        if (Logger.isDebug) {
            Logger.writeLog("app_sub", "正在支付的商品：$productInfo")
        }
        val subscriptionManager = SubscriptionManager.core
        // Registered before connectClient so the wrapper is in place when PayProductAction runs
        // with this activity; ConnectFailHandler gets the same wrapper.
        subscriptionManager.setCallback(wrapperListener)
        subscriptionManager.connectClient(
            PayProductAction(
                subscriptionManager,
                productInfo,
                wrapperListener,
                activity
            ), ConnectFailHandler(wrapperListener)
        )
    }

    /**
     * Turns a purchase outcome into state and analytics: onSuccess, onCancel and onError each
     * update the memory state and inSubscribeState, send a tracking event and post
     * DeferredTask(false) after 500 ms; the other callbacks do nothing.
     */
    class PurchaseListener(
        val enterType: EnterType,
        val productInfo: ProductInfo,
        val viewModel: SubscribeViewModel,
        val adGroups: String?
    ) : SubscribeCallback {
        override fun onStart() {
        }

        override fun onFinish() {
        }

        /**
         * Reports stage 3 with the order id, decides whether this is a first purchase from the
         * stored success count, bumps that count, and then fires the AppsFlyer, tracker and
         * firebase events.
         */
        override fun onSuccess() {
            EntranceLogger.reportEntrance(
                enterType,
                3,
                listOf(productInfo.sku), productInfo.orderId
            )

            // read the success count, resetting the daily part when the record is from another day
            val key = PromptType.SUBSCRIBE_SUCCESS.value
            // A missing SUBSCRIBE_SUCCESS record counts as zero past purchases.
            val record = UsageCounter.records[key]
            val successCount = if (record == null) {
                0
            } else {
                // A record last touched on another day has dailyCount reset to 0 and lastTime set
                // to now, and is saved through EventStoreAltTask; totalCount is kept, so the value
                // read below is the lifetime count.
                if (!DateFormatter.isToday(record.lastTime)) {
                    record.dailyCount = 0
                    record.lastTime = System.currentTimeMillis()
                    UsageCounter.records[key] = record
                    EventBus.execute(1, EventStoreAltTask(record))
                } else {
                    UsageCounter.records[key] = record
                }
                // The !! holds because both branches have just put the record back under this key.
                UsageCounter.records[key]!!.totalCount
            }

            // 1. 若新用户未支付过，分别上报 pri_purchase、purchase af
            if (successCount == 0) {
                // Example: a first success (count 0) entered through First sends af_pri_purchase,
                // while the same purchase through NotFirst or Retention sends nothing here.
                if (enterType != EnterType.NotFirst && enterType != EnterType.Retention) {
                    AppsFlyerLib.getInstance().logEvent(
                        c2_2.l(),
                        "af_pri_purchase", mapOf()
                    )
                    AppsFlyerLib.getInstance()
                        .logSession(c2_2.l())
                    Logger.writeLog("AppsFlyer", "track af_pri_purchase")
                    AnalyticsTracker.trackEvent("af_pri_purchase")
                }
            }

            // The count is incremented only after the check above, so the first success still
            // reads 0.
            UsageCounter.recordCount(PromptType.SUBSCRIBE_SUCCESS.value)

            // 订阅成功上报
            AppsFlyerLib.getInstance()
                .logEvent(c2_2.l(), "af_sub_phone", mapOf())
            AppsFlyerLib.getInstance().logSession(c2_2.l())
            Logger.writeLog("AppsFlyer", "track af_sub_phone")
            AnalyticsTracker.trackEvent("af_sub_phone")

            // 免试成功上报，或者试用成功上报
            if (productInfo.sku.contains("notry", true)) {
                AppsFlyerLib.getInstance()
                    .logEvent(c2_2.l(), "af_sub_phone_notrial", mapOf())
                AppsFlyerLib.getInstance()
                    .logSession(c2_2.l())
                Logger.writeLog("AppsFlyer", "track af_sub_phone_notrial")
                AnalyticsTracker.trackEvent("af_sub_phone_notrial")
            } else {
                AppsFlyerLib.getInstance()
                    .logEvent(c2_2.l(), "af_trial_purchase", mapOf())
                AppsFlyerLib.getInstance()
                    .logSession(c2_2.l())
                Logger.writeLog("AppsFlyer", "track af_trial_purchase")
                AnalyticsTracker.trackEvent("af_trial_purchase")
            }

            // The memory state and the LiveData are changed together in one EventBus post.
            EventBus.post {
                SubscriptionManager.setMemoryState(SubscribeStatus.InSubscribe)
                viewModel.inSubscribeState.updateValue(true)
            }

            val enterTypeCode = e_2.a(enterType)
            // The success event passes adGroups as subscribeStatusCode and adds the sku and order
            // id, whereas the failure events carry fixed status codes.
            EventTracker.track(
                AnalyticsEvent(
                    entryName = "a000_sub_suc",
                    styleCode = viewModel.getStyleCode(),
                    enterTypeCode = enterTypeCode,
                    subscribeStatusCode = adGroups,
                    productId = productInfo.sku,
                    orderId = productInfo.orderId
                )
            )

            // The same 500 ms DeferredTask(false) follows the success, cancel and error paths
            // alike.
            EventBus.postDelayed(500L, DeferredTask(false))

            // firebase 上报订阅成功
            AnalyticsTracker.trackEvent("fbase_sub_suc")

            // The firebase first-purchase event depends only on EnterType.First; the AppsFlyer
            // check above also needs a count of 0 and allows any entry except NotFirst and
            // Retention.
            if (enterType == EnterType.First) {
                AnalyticsTracker.trackEvent("fbase_pri_purchase")
            }
        }

        /**
         * A cancel sets NoConFirmInSubscribe rather than NotInSubscribe and reports u000_sub_fail
         * with status code "3".
         */
        override fun onCancel() {
            EventBus.post {
                SubscriptionManager.setMemoryState(SubscribeStatus.NoConFirmInSubscribe)
                viewModel.inSubscribeState.updateValue(false)
            }

            val enterTypeCode = e_2.a(enterType)
            EventTracker.track(
                AnalyticsEvent(
                    entryName = "u000_sub_fail",
                    styleCode = viewModel.getStyleCode(),
                    enterTypeCode = enterTypeCode,
                    subscribeStatusCode = "3",
                    productId = productInfo.sku,
                    adGroups = adGroups
                )
            )
            EventBus.postDelayed(500L, DeferredTask(false))
        }

        override fun onLoading() {
        }

        override fun onSkuDetails(productList: List<ProductInfo>?) {
        }

        /**
         * An error sets NotInSubscribe and reports status code "2"; the message is not passed on.
         */
        override fun onError(message: String) {
            EventBus.post {
                SubscriptionManager.setMemoryState(SubscribeStatus.NotInSubscribe)
                viewModel.inSubscribeState.updateValue(false)
            }

            val enterTypeCode = e_2.a(enterType)
            EventTracker.track(
                AnalyticsEvent(
                    entryName = "u000_sub_fail",
                    styleCode = viewModel.getStyleCode(),
                    enterTypeCode = enterTypeCode,
                    subscribeStatusCode = "2",
                    productId = productInfo.sku,
                    adGroups = adGroups
                )
            )
            EventBus.postDelayed(500L, DeferredTask(false))
        }

        override fun onEnd() {
        }

        override fun onPurchaseHistory(purchases: List<PurchaseHistoryRecord>?) {
        }

        override fun onRetry() {
        }
    }

    /**
     * Stage 1 entrance report for every product id of the page, then f000_sub_view tagged "first"
     * only for EnterType.First and "nofirst" otherwise; the style code comes from
     * getSubscribeCode, not getStyleCode.
     */
    fun logSubscribeView(enterType: EnterType) {
        EntranceLogger.reportEntrance(enterType, 1, getProductIds(), null)
        EventTracker.track(
            AnalyticsEvent(
                entryName = "f000_sub_view",
                styleCode = ViolationSubscribeUtils.instance.getSubscribeCode(),
                enterTypeCode = e_2.a(enterType),
                subscribeStatusCode = if (enterType == EnterType.First) {
                    "first"
                } else {
                    "nofirst"
                }
            )
        )
    }

    companion object {
        /**
         * Builds "amount/period"; a null or zero amount shows "--", so a product with no price at
         * all gives "--/" followed by the day string, because periodText also falls to its else
         * branch.
         */
        fun formatPrice(productInfo: ProductInfo): String {
            val amount = productInfo.price?.amount
            return "${if (amount == null || amount == 0F) {
                "--"
            } else {
                PriceFormatter.format(amount)
            }}/${periodText(productInfo)}"
        }

        /**
         * WEEK, MONTH and YEAR map to their string resources; a null price, a null unit or any
         * other unit falls back to the day string.
         */
        fun periodText(productInfo: ProductInfo) =
            when (productInfo.price?.periodUnit) {
                PeriodUnit.WEEK -> l_2.c(R.string.week, "{\n                    ap\u2026g.week)\n                }")
                PeriodUnit.MONTH -> l_2.c(R.string.month, "{\n                    ap\u2026.month)\n                }")
                PeriodUnit.YEAR -> l_2.c(R.string.year, "{\n                    ap\u2026g.year)\n                }")
                else -> l_2.c(R.string.day, "{\n                    ap\u2026ng.day)\n                }")
            }
    }
}
