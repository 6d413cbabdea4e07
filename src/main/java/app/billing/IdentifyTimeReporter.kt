/*
 * Reports how long identification took: a caller sets identifyStartTime, then reportIdentifyTime
 * tracks the elapsed seconds in two events and marks identifyDone.
 */
package app.billing

import analytics.EventTracker
import attribution.AttributionListener
import callback.StatusCallback
import event.AnalyticsEvent
import tracking.Tracker
import ui.state.ThreadSafeLiveData

object IdentifyTimeReporter : AttributionListener, StatusCallback {
    var identifyStartTime: Long = 0
    val identifyDone = ThreadSafeLiveData<Boolean>()

    /**
     * Failures are ignored, so identifyDone is not updated on this path.
     */
    override fun onFailure(code: Int, message: String) {}

    override fun reportIdentifyTime() {
        val timeDiff = System.currentTimeMillis() - identifyStartTime
        // Integer division truncates, so 2999 ms reports as 2 seconds.
        val diffSeconds = timeDiff / 1000  // 转换为秒
        EventTracker.track(
            AnalyticsEvent(
                "a000_get_buy_type_time",
                timer = diffSeconds.toString(),
                buytype = Tracker.getInstance().useInfo.buyType.toString(),
                campaign = Tracker.getInstance().campaign
            )
        )

        EventTracker.track(
            AnalyticsEvent(
                "a000_af_identify_time",
                diffSeconds.toString(),
                Tracker.getInstance().useInfo.buyType.toString(),
            )
        )
        // Updated only after both events are tracked.
        identifyDone.updateValue(true)

    }
}
