package user

import org.json.JSONObject
import tracking.EventRecord
import tracking.PROTOCOL_STATISTICS
import tracking.Tracker
import tracking.record

/**
 * One event of the statistics SDK, filled field by field. An entrance/operation event is sent
 * with send(); an ad event (ad fields) with report(), as a tracking.EventRecord.
 */
class StatEvent {
    // entrance and operation events
    var operateCode: String? = null
    var entrance: String? = null
    var tab: String? = null
    var position: String? = null
    var version: String? = null
    private var userDefined: String? = null

    fun setUserDefined(value: String?) {
        userDefined = value
    }

    // ad events
    var adSource: Any? = null
    var adNetworkId: String? = null
    var errorCode: String? = null
    var adType: Any? = null
    var action: String? = null
    var result: String? = null
    var adUnit: String? = null
    var source: Any? = null

    fun send() {
        val json = JSONObject()
            .put("optionCode", operateCode ?: "")
            .put("entrance", entrance ?: "")
            .put("tab", tab ?: "")
            .put("position", position ?: "")
            .put("remark", userDefined ?: "")
            .put("version", version ?: "")
        record(json.toString(), PROTOCOL_STATISTICS)
    }

    /** The ad event as the SDK's record: key = ad source, protocol = action, status = result. */
    fun report() {
        Tracker.getInstance().newEventRecord().apply {
            setKey(adSource?.toString())
            setJson(adType?.toString())
            setTimestamp(adNetworkId ?: errorCode)
            protocol = action
            status = result
            setExtra(adUnit)
            type = (source as? Number)?.toInt() ?: source?.toString()?.toIntOrNull() ?: -1
        }.send()
    }
}
