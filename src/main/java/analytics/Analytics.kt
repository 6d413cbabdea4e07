package analytics

import app.common.LogUtils
import tracking.PROTOCOL_STATISTICS
import tracking.record

/**
 * Entry point the screens use for the app's own statistics events.
 */
object Analytics {
    /**
     * Records one statistics event: it is stored in the statistics provider (statistics.db) and
     * the pending records are then uploaded.
     */
    @JvmStatic
    fun track(event: AnalyticsEvent) {
        LogUtils.log("Statistics", "记录事件：$event")
        record(event.toJson().toString(), PROTOCOL_STATISTICS)
    }
}
