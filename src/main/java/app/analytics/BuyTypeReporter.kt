/*
 * Reports how long the buy type took to resolve, as two analytics events, and then signals
 * completion through resultFlag.
 */
package app.analytics

import attribution.AttributionListener
import buytype.BuyTypeListener
import analytics.AnalyticsEvent
import app.event.EventLiveData
import analytics.Analytics
import user.UserManager

/**
 * 用户上报购买类型
 */
object BuyTypeReporter : BuyTypeListener, AttributionListener {

    /**
     * Set to true after each report so observers learn the buy type timing was sent.
     */
    val resultFlag = EventLiveData<Boolean>()

    var startTime = 0L

    /**
     * 上报购买类型耗时
     */
    override fun reportBuyTypeTime() {
        // Whole seconds since startTime, truncated, so 4,500 ms gives 4; startTime must be set
        // before this runs.
        val diff = (System.currentTimeMillis() - startTime) / 1000
        Analytics.track(
            event = AnalyticsEvent(
                optionCode = "a000_get_buy_type_time",
                entrance = diff.toString(),
                tab = UserManager.getInstance().getSubInfo().getType().toString(),
                position = UserManager.getInstance().getCountry()
            )
        )
        Analytics.track(
            event = AnalyticsEvent(
                optionCode = "a000_af_identify_time",
                obj = diff.toString(),
                entrance = UserManager.getInstance().getSubInfo().getType().toString()
            )
        )
        resultFlag.setValue(true)
    }

    override fun onError(code: Int, message: String) {

    }
}
