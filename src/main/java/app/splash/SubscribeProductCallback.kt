/*
 * Reacts to subscription query callbacks during splash: onRetry marks the view model as subscribed
 * and tracks the milliseconds elapsed since startTime with result suc, onLoading tracks the same
 * elapsed time with result faild, and every other callback does nothing.
 */
package app.splash

import app.subscribe3.SubscribeCallback
import com.android.billingclient.api.PurchaseHistoryRecord
import subscription.ProductInfo
import tracking.AnalyticsEvent
import tracking.track

class SubscribeProductCallback(
    private val startTime: Long, private val viewModel: SplashViewModel
) :
    SubscribeCallback {
    override fun onSkuDetails(result: List<ProductInfo>?) {

    }

    override fun onError(message: String) {

    }

    override fun onSuccess() {

    }

    /**
     * In this callback, this is the only place subscribed becomes true.
     */
    override fun onRetry() {
        //查询到了数据
        viewModel.subscribed = true
        // Elapsed time stays in milliseconds, not seconds; for example, startTime 1000 and a
        // current time of 3500 send "2500".
        val eventType = System.currentTimeMillis() - startTime
        track(AnalyticsEvent(eventCode = "a000_sub_product_news", eventValue = eventType.toString(), result = "suc"))
    }

    override fun onPurchaseHistory(data: List<PurchaseHistoryRecord>?) {

    }

    override fun onCancel() {

    }

    /**
     * Reports failure without setting subscribed, so polling keeps waiting until its timeout.
     */
    override fun onLoading() {
        val eventType = System.currentTimeMillis() - startTime
        // Same event code as onRetry, so only the result field tells the two outcomes apart.
        track(AnalyticsEvent(eventCode = "a000_sub_product_news", eventValue = eventType.toString(), result = "faild"))

    }

    override fun onStart() {

    }

    override fun onFinish() {

    }

    override fun onEnd() {

    }

}
