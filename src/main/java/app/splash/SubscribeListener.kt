/*
 * Turns subscription query results into splash readiness: onRestored sets the view model's
 * subscribed flag, which the splash poll waits on. It and onTimeout both report the elapsed
 * milliseconds, and the other callbacks do nothing.
 */
package app.splash

import analytics.Analytics
import app.subscribe.billing.QueryListener
import com.android.billingclient.api.PurchaseHistoryRecord
import analytics.AnalyticsEvent
import store.Product

/**
 * 启动页使用的订阅回调：记录从 [startTime] 到回调的耗时并上报结果，
 * 成功时把 [SplashViewModel.subscribed] 置真。
 */
class SubscribeListener(
    /** 开始计时的时间戳 */
    val startTime: Long,
    val viewModel: SplashViewModel,
) : QueryListener {

    override fun onQueryFailed() {
    }

    override fun onAcknowledged() {
    }

    override fun onPending() {
    }

    override fun onError(message: String) {
    }

    override fun onProductsLoaded(items: List<Product>?) {
    }

    override fun onHistoryLoaded(histories: List<PurchaseHistoryRecord>?) {
    }

    /** 成功：置 [SplashViewModel.subscribed] 并上报耗时 */
    override fun onRestored() {
        viewModel.subscribed = true
        // Milliseconds since startTime, e.g. startTime 1000 and now 3500 gives "2500".
        val offset = System.currentTimeMillis() - startTime
        Analytics.track(AnalyticsEvent("a000_sub_product_news", obj = offset.toString(), associatedObj = "suc"))
    }

    override fun onFinish() {
    }

    /** 失败：只上报耗时 */
    override fun onTimeout() {
        // This callback leaves subscribed false, so the splash poll keeps waiting until its 75
        // rounds run out.
        val offset = System.currentTimeMillis() - startTime
        Analytics.track(AnalyticsEvent("a000_sub_product_news", obj = offset.toString(), associatedObj = "faild"))
    }

    override fun onConsumed() {
    }
}
