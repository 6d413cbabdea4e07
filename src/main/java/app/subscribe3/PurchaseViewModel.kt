/*
 * Base view model for subscription pages, where each subclass supplies a style and a SKU list.
 * queryAndPurchase and refreshProducts ask SubscribeManager for those SKUs and publish the result
 * in productList; queryAndPurchase then calls startPurchase with the first product. startPurchase
 * takes one of three paths: it confirms an active purchase that is not yet acknowledged, it
 * launches payment, or, while the billing client is connecting, it posts a DelayedPurchaseTask
 * after 2 s. SubscribeCallback receives the outcome, sends analytics, sets the global subscribe
 * status and posts true or false to subscribeState on the UI thread. getBannerModels rebuilds
 * three index-aligned lists in bannerConfig on every call.
 */
package app.subscribe3

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.PurchaseHistoryRecord
import com.appsflyer.AppsFlyerLib
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.subscribe.ui.bean.BannerType
import com.telnovan.cam.subscribe.ui.bean.SubBannerModel
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import app.subscribe.billing.DelayedPurchaseTask
import app.subscribe.billing.ProductRepository
import app.subscribe.billing.PurchaseCallbackHolder
import app.subscribe.billing.QueryListener
import app.subscribe.billing.SubscribeManager
import store.BillingPeriod
import store.Product
import subscription.SubscribeStatus
import app.event.EventLiveData
import app.analytics.EventTracker
import executor.AppExecutor
import app.stats.PromptType
import app.common.LogUtils
import stats.SaveEventJob
import app.common.DateFormatter
import app.stats.UsageCounter
import app.context.AppContext
import app.violation.BannerDataHolder
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.stats.EnterReporter.EnterType
import analytics.AnalyticsEvent
import hotlaunch.HotLaunchState
import hotlaunch.HotLaunchAdTask
import analytics.Analytics

/**
 * 订阅界面ViewModel基类
 * 封装所有订阅样式通用的业务逻辑
 */
abstract class PurchaseViewModel : ViewModel() {

    // ======================== 通用LiveData ========================

    /** 订阅状态变化，true=订阅成功 */
    val subscribeState = EventLiveData<Boolean>()

    /** banner配置（所有订阅界面通用） */
    var bannerConfig: BannerDataHolder? = BannerDataHolder()

    /** 商品列表 */
    val productList = EventLiveData<List<Product>?>()

    init {
        ArrayList<Any>()
        ArrayList<Any>()
    }

    // ======================== 子类必须实现的抽象方法 ========================

    /** 获取当前订阅样式类型 */
    abstract fun getStyle(): SubscribeStyle

    /** 获取skuId列表 */
    abstract fun getSkus(): List<String>

    /** The entry the page was opened from, as the page told it. */
    private var pageEnterType: EnterType = EnterType.Home

    fun setEnterType(type: EnterType) {
        pageEnterType = type
    }

    // ======================== 通用工具方法 ========================

    fun getStyleId(): String {
        // Only Normal has a fixed id, "1". Every other style, C through F, reports
        // ViolationSubscribeUtils.getPlanCode(), and this value is the style id in the success and
        // failure analytics events.
        return when (getStyle()) {
            SubscribeStyle.Normal -> "1"
            else -> ViolationSubscribeUtils.getPlanCode()
        }
    }

    /** 获取banner数据列表（所有订阅界面通用） */
    fun getBannerModels(): ArrayList<SubBannerModel?>? {
        // The property is read into a local once, so the null check and every later use refer to
        // the same holder. A null holder makes the method return null.
        val config = bannerConfig
        var list: ArrayList<SubBannerModel?>? = null
        if (config != null) {
            // The type list is rebuilt on every call. Its order (AGE, CARTOON, PRESET, LIGHT, BG)
            // is the display order and the index shared by subBannerModels and timestamps. CUTOUT
            // and HAIR have branches below but are not added here.
            config.bannerTypes.clear()
            config.bannerTypes.add(BannerType.AGE)
            config.bannerTypes.add(BannerType.CARTOON)
            config.bannerTypes.add(BannerType.PRESET)
            config.bannerTypes.add(BannerType.LIGHT)
            config.bannerTypes.add(BannerType.BG)
            config.subBannerModels.clear()
            for (type in config.bannerTypes) {
                // Each model pairs two raw resources. A type with no branch still adds a null
                // entry, so positions stay aligned with bannerTypes.
                val model = when (type) {
                    BannerType.BG -> SubBannerModel(R.raw.pay_banner_bg, R.raw.bg)
                    BannerType.CARTOON -> SubBannerModel(R.raw.pay_banner_cartoon, R.raw.cartoon)
                    BannerType.CUTOUT -> SubBannerModel(R.raw.pay_banner_cutout, R.raw.cutout)
                    BannerType.HAIR -> SubBannerModel(R.raw.pay_banner_hair_asia, R.raw.hair)
                    BannerType.LIGHT -> SubBannerModel(R.raw.pay_banner_light, R.raw.light)
                    BannerType.PRESET -> SubBannerModel(R.raw.pay_banner_preset, R.raw.preset)
                    BannerType.AGE -> SubBannerModel(R.raw.pay_banner_age, R.raw.age)
                    else -> null
                }
                config.subBannerModels.add(model)
            }
            // 每个banner的展示时长（毫秒）
            config.timestamps.clear()
            // For the five types added above, the durations are 11000, 6000, 7000, 8000 and 5000
            // ms, which is 37000 ms per full cycle. Unlike the model loop, a type with no branch
            // adds no entry to this list.
            for (type in config.bannerTypes) {
                when (type) {
                    BannerType.BG -> config.timestamps.add(5000L)
                    BannerType.CARTOON -> config.timestamps.add(6000L)
                    BannerType.CUTOUT -> config.timestamps.add(11000L)
                    BannerType.HAIR -> config.timestamps.add(10000L)
                    BannerType.LIGHT -> config.timestamps.add(8000L)
                    BannerType.PRESET -> config.timestamps.add(7000L)
                    BannerType.AGE -> config.timestamps.add(11000L)
                    else -> {}
                }
            }
            // The caller gets config.subBannerModels itself, not a copy, so the next call clears and
            // refills the same list.
            list = config.subBannerModels
        }
        return list
    }

    /** 获取用#分隔的skuId字符串 */
    fun getSkuString(): String {
        // Joins the SKUs with '#' and puts no separator after the last one. Normal gives
        // "com.year.notry#com.month.try", and a single-plan style gives its plan id alone.
        val skuList = getSkus()
        val sb = StringBuilder()
        for (i in skuList.indices) {
            sb.append(skuList[i])
            if (i != skuList.size - 1) {
                sb.append("#")
            }
        }
        return sb.toString()
    }

    // ======================== 通用业务方法 ========================

    /**
     * 启动购买流程
     */
    fun startPurchase(activity: Activity, enterType: EnterType, product: Product, resourceID: String?) {
        LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
        // Set first, before any reporting or billing work, so the flag is on before the payment
        // flow starts. Each SubscribeCallback outcome later posts HotLaunchAdTask(false) after 500
        // ms.
        HotLaunchState.protectEnabled = true
        // Step code 2 sits between the 1 sent by reportSubView and the 3 sent by
        // SubscribeCallback.onFinish.
        EnterReporter.report(enterType, 2, listOf(product.id), null)
        // Each tracked event goes out three ways in this order: an AppsFlyer event, an AppsFlyer
        // session, then EventTracker. The callbacks below repeat the same pattern.
        AppsFlyerLib.getInstance().logEvent(
            AppContext.get(),
            "af_sub_cli", emptyMap()
        )
        AppsFlyerLib.getInstance().logSession(AppContext.get())
        LogUtils.log("AppsFlyer", "track af_sub_cli")
        EventTracker.logEvent("af_sub_cli")
        // One callback instance serves all three paths below, so the outcome is reported the same
        // way whichever path runs.
        val callback = SubscribeCallback(enterType, product, this@PurchaseViewModel, resourceID)
        if (!SubscribeManager.isConnecting) {
            val callbackHolder = PurchaseCallbackHolder(product, callback)
            val sku = product.id
            // Only an active repository entry with the same id counts. If there is none,
            // queryProduct is null, the comparison "null == false" is false, and the code takes
            // the payment path. Only an explicit isAcknowledged() == false leads to confirmation.
            val queryProduct = ProductRepository.products.filter { it.id == sku && it.isActive }.firstOrNull()
            if (queryProduct?.purchase?.isAcknowledged() == false) {
                if (LogUtils.isDebug) {
                    LogUtils.log("app_sub", "商品未确认，正在确认商品：$product")
                }
                val core = SubscribeManager.core
                // The confirm path connects the client with ConfirmPurchaseLauncher as the action
                // and IntCallbackNotifier as the failure handler, and it does not change
                // core.callback.
                core.connectClient(
                    ConfirmPurchaseLauncher(ProductRepository.infoOf(product), core, callbackHolder),
                    IntCallbackNotifier(callbackHolder)
                )
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.log("app_sub", "正在支付的商品：$product")
                }
                val core = SubscribeManager.core
                val productInfo = ProductRepository.infoOf(product)
                // The purchase is sent to the verification server once it is paid and confirmed.
                val wrapperCallback = ForwardingSubscribeCallback(productInfo, callbackHolder)
                // Assigned before connectClient, so the core already holds the wrapper when
                // payment results arrive. The core is shared, so the most recent startPurchase
                // replaces any earlier callback.
                core.callback = wrapperCallback
                core.connectClient(
                    PayProductAction(core, productInfo, wrapperCallback, activity),
                    ConnectFailHandler(wrapperCallback)
                )
            }
        } else {
            // 连接中，延迟2秒后再处理
            AppExecutor.postDelayed(2000L, DelayedPurchaseTask(callback))
        }
    }

    /**
     * 查询商品信息，查询到后立即通过productList分发，并启动订阅
     * @param successCallback 商品分发完成后的回调
     */
    fun queryAndPurchase(
        activity: Activity,
        enterType: EnterType,
        resourceID: String?,
        successCallback: kotlin.Function0<Unit>?
    ) {
        val skuList: List<String> = getSkus()
        // Products are published first; only then does the purchase start.
        SubscribeManager.queryProductsAsync(skuList, object : QueryListener {
            override fun onProductsLoaded(productList: List<Product>?) {
                // Switches to the UI thread, so the LiveData update, startPurchase (which needs
                // the Activity) and successCallback all run there.
                AppExecutor.runOnUiThread {
                    this@PurchaseViewModel.productList.update(productList)
                    // A null or empty result is still posted to productList, but no purchase
                    // starts and successCallback is not invoked. Only productList[0] is bought, so
                    // the order of the query result decides which SKU that is.
                    if (productList != null && productList.size > 0) {
                        startPurchase(activity, enterType, productList[0], resourceID)
                        // 商品分发完成后通知外部
                        successCallback?.invoke()
                    }
                }
            }

            // Apart from the product result and onQueryFailed, this listener ignores every event.
            override fun onError(message: String) {}

            override fun onPending() {}

            override fun onFinish() {}

            override fun onRestored() {}

            override fun onConsumed() {}

            override fun onHistoryLoaded(purchases: List<PurchaseHistoryRecord>?) {}

            override fun onAcknowledged() {}

            override fun onTimeout() {}

            override fun onQueryFailed() {
                // Unlike onProductsLoaded, this posts null without switching to the UI thread. The
                // reason code "1" marks a query failure; SubscribeCallback uses "2" for errors and
                // "3" for unacknowledged results.
                productList.update(null)
                val from = enterType.code
                val styleId = getStyleId()
                Analytics.track(AnalyticsEvent("u000_sub_fail", styleId, from, "1", associatedObj = resourceID))
            }
        })
    }

    /**
     * 刷新商品信息（仅查询，不启动购买流程）
     */
    fun refreshProducts(enterType: EnterType, resourceID: String?) {
        // Same query and failure handling as queryAndPurchase, but it only refreshes productList
        // and never calls startPurchase.
        val skuList: List<String> = getSkus()
        SubscribeManager.queryProductsAsync(skuList, object : QueryListener {
            override fun onProductsLoaded(productList: List<Product>?) {
                AppExecutor.runOnUiThread {
                    this@PurchaseViewModel.productList.update(productList)
                }
            }
            override fun onError(message: String) {}
            override fun onPending() {}
            override fun onFinish() {}
            override fun onRestored() {}
            override fun onConsumed() {}
            override fun onHistoryLoaded(purchases: List<PurchaseHistoryRecord>?) {}
            override fun onAcknowledged() {}
            override fun onTimeout() {}

            override fun onQueryFailed() {
                productList.update(null)
                val from = enterType.code
                val styleId = getStyleId()
                Analytics.track(AnalyticsEvent("u000_sub_fail", styleId, from, "1", associatedObj = resourceID))
            }
        })
    }

    /**
     * 上报 f000_sub_view 事件
     */
    fun reportSubView(enterType: EnterType) {
        // Step code 1 marks the page view and reports every SKU of the style, whereas later steps
        // report only the chosen product.
        EnterReporter.report(enterType, 1, getSkus(), null)
        // The style field here comes from ViolationSubscribeUtils.getStyleOrDefault(), not
        // getStyleId(). The last field is "first" only for EnterType.First and "nofirst" for every
        // other entry.
        Analytics.track(
            AnalyticsEvent(
                "f000_sub_view",
                ViolationSubscribeUtils.getStyleOrDefault(),
                enterType.code,
                if (enterType == EnterType.First) "first" else "nofirst"
            )
        )
    }

    companion object {
        @JvmStatic
        fun getPriceText(product: Product): String {
            // A missing phase, a missing amount or an amount of exactly 0f all give "--". Other
            // amounts use NumberFormat for the default locale, so 4.99f in a US locale becomes
            // "4.99" and the method returns "4.99/" plus the month string.
            val price = product.pricingPhase?.priceAmount?.takeIf { it != 0f }?.let { java.text.NumberFormat.getInstance().format(it) } ?: "--"
            return "$price" + "/" + getPeriodText(product)
        }

        @JvmStatic
        fun getPeriodText(product: Product): String {
            // A null phase or any period not listed here falls back to the day string.
            return when (product.pricingPhase?.billingPeriod) {
                BillingPeriod.YEAR -> AppContext.get().getString(R.string.year)
                BillingPeriod.MONTH -> AppContext.get().getString(R.string.month)
                BillingPeriod.WEEK -> AppContext.get().getString(R.string.week)
                else -> AppContext.get().getString(R.string.day)
            }
        }
    }

    /**
     * 订阅支付结果回调
     */
    class SubscribeCallback(
        private val enterType: EnterType,
        private val product: Product,
        private val viewModel: PurchaseViewModel,
        private val resourceID: String?,
    ) : QueryListener {
        /**
         * Step code 3 completes the 1–2–3 sequence and adds product.offerId.
         */
        override fun onFinish() {
            EnterReporter.report(enterType, 3, listOf(product.id), product.offerId)
            val eventName = PromptType.SUBSCRIBE_SUCCESS
            val eventId = eventName.value
            // A missing record means no earlier success has been counted, so count is 0.
            val record = UsageCounter.countRecords[eventId]
            val count = if (record == null) {
                0
            } else {
                // 记录时间不是今天时重置当天计数并保存
                if (!DateFormatter.isToday(record.time)) {
                    // When the stored time is not today, only dayCount is reset, the time is set
                    // to now and the record is saved asynchronously. The total count read below is
                    // left as it is.
                    record.dayCount = 0
                    record.time = System.currentTimeMillis()
                    UsageCounter.countRecords[eventId] = record
                    AppExecutor.runAsync(1, SaveEventJob(record))
                } else {
                    UsageCounter.countRecords[eventId] = record
                }
                // The entry was written just above, so this lookup finds it.
                UsageCounter.countRecords[eventId]!!.count
            }
            // af_pri_purchase is sent only when no earlier success was counted and the entry is
            // neither NotFirst nor Retention.
            if (count == 0) {
                if (enterType != EnterType.NotFirst && enterType != EnterType.Retention) {
                    AppsFlyerLib.getInstance().logEvent(
                        AppContext.get(),
                        "af_pri_purchase", emptyMap()
                    )
                    AppsFlyerLib.getInstance().logSession(AppContext.get())
                    LogUtils.log("AppsFlyer", "track af_pri_purchase")
                    EventTracker.logEvent("af_pri_purchase")
                }
            }
            // Called after the count is read, so this success does not affect the check above.
            UsageCounter.recordCount(eventName.value)
            AppsFlyerLib.getInstance().logEvent(
                AppContext.get(),
                "af_sub_phone", emptyMap()
            )
            AppsFlyerLib.getInstance().logSession(AppContext.get())
            LogUtils.log("AppsFlyer", "track af_sub_phone")
            EventTracker.logEvent("af_sub_phone")
            // The match ignores case. "com.year.notry" leads to af_sub_phone_notrial, while
            // "com.month.try", or any id without "notry", leads to af_trial_purchase.
            if (product.id.contains("notry", true)) {
                AppsFlyerLib.getInstance().logEvent(
                    AppContext.get(),
                    "af_sub_phone_notrial", emptyMap()
                )
                AppsFlyerLib.getInstance().logSession(AppContext.get())
                LogUtils.log("AppsFlyer", "track af_sub_phone_notrial")
                EventTracker.logEvent("af_sub_phone_notrial")
            } else {
                AppsFlyerLib.getInstance().logEvent(
                    AppContext.get(),
                    "af_trial_purchase", emptyMap()
                )
                AppsFlyerLib.getInstance().logSession(AppContext.get())
                LogUtils.log("AppsFlyer", "track af_trial_purchase")
                EventTracker.logEvent("af_trial_purchase")
            }
            // Only the status change and the LiveData post move to the UI thread. The analytics
            // below keep running on the caller's thread.
            AppExecutor.runOnUiThread {
                SubscribeManager.setSubscribeState(SubscribeStatus.InSubscribe)
                viewModel.subscribeState.update(true)
            }
            val from = enterType.code
            val styleId = viewModel.getStyleId()
            // The success event carries resourceID and product.id as plain fields, with offerId as
            // the associated object.
            Analytics.track(
                AnalyticsEvent(
                    "a000_sub_suc",
                    styleId,
                    from,
                    resourceID,
                    product.id,
                    associatedObj = product.offerId,
                )
            )
            // 订阅成功，0.5秒后执行热启动广告任务
            AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
            EventTracker.logEvent("fbase_sub_suc")
            if (enterType == EnterType.First) {
                // Sent in addition to fbase_sub_suc, and only for the First entry.
                EventTracker.logEvent("fbase_pri_purchase")
            }
        }

        override fun onError(message: String) {
            // An error clears the status to NotInSubscribe and tells the page the purchase failed.
            AppExecutor.runOnUiThread {
                SubscribeManager.setSubscribeState(SubscribeStatus.NotInSubscribe)
                viewModel.subscribeState.update(false)
            }
            val from = enterType.code
            val styleId = viewModel.getStyleId()
            val skus = product.id
            Analytics.track(
                AnalyticsEvent(
                    "u000_sub_fail",
                    styleId,
                    from,
                    "2",
                    skus,
                    resourceID
                )
            )
            // 订阅失败，0.5秒后执行热启动广告任务
            AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
        }

        override fun onAcknowledged() {
            AppExecutor.runOnUiThread {
                // An unacknowledged result is reported as a failure as well. It sets
                // NoConFirmInSubscribe, posts false and uses reason code "3".
                SubscribeManager.setSubscribeState(SubscribeStatus.NoConFirmInSubscribe)
                viewModel.subscribeState.update(false)
            }
            val from = enterType.code
            val styleId = viewModel.getStyleId()
            val skus = product.id
            Analytics.track(
                AnalyticsEvent(
                    "u000_sub_fail",
                    styleId,
                    from,
                    "3",
                    skus,
                    resourceID
                )
            )
            // 0.5秒后执行热启动广告任务
            AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
        }

        /**
         * The remaining listener events take no action for a purchase.
         */
        override fun onConsumed() {}

        override fun onPending() {}

        override fun onRestored() {}

        override fun onProductsLoaded(productList: List<Product>?) {}

        override fun onQueryFailed() {}

        override fun onHistoryLoaded(purchases: List<PurchaseHistoryRecord>?) {}

        override fun onTimeout() {}
    }
}
