@file:JvmName("TrackKt")

package tracking

import app.common.LogUtils
import app.statistics.StatisticsRecord
import executor.AppExecutor

// Protocol numbers of the statistics records, one per kind of payload.
const val PROTOCOL_ATTRIBUTION = 19
const val PROTOCOL_LAUNCH = 45
const val PROTOCOL_APP_EVENT = 59
const val PROTOCOL_STATISTICS = 104
const val PROTOCOL_RECORD = 105

/** Status of a record that waits for upload; uploaded records get 1. */
const val STATUS_PENDING = 2

/**
 * Stores one record of the given protocol, waiting for upload, and starts an upload of every
 * waiting record. Runs on the serial executor; records made before the SDK is started are
 * dropped.
 */
fun record(json: String, protocol: Int) {
    val record = StatisticsRecord(json, System.currentTimeMillis(), protocol, STATUS_PENDING)
    AppExecutor.runAsync(AppExecutor.TYPE_SERIAL) {
        if (EventStore.context == null) {
            LogUtils.log("Statistics", "统计未初始化，丢弃记录：$json")
            return@runAsync
        }
        EventStore.insertPending(arrayListOf(record))
        EventUploader.uploadPending()
    }
}
