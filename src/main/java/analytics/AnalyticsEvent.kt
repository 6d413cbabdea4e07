package analytics

import org.json.JSONObject

/**
 * One statistics event of the app's own statistics protocol: an operation code and up to six
 * values (object, entrance, tab, position, associated object, remark).
 */
class AnalyticsEvent(
    optionCode: Any? = null,
    obj: Any? = null,
    entrance: Any? = null,
    tab: Any? = null,
    position: Any? = null,
    associatedObj: Any? = null,
    remark: Any? = null
) {
    private val fields = listOf(
        "optionCode" to optionCode,
        "obj" to obj,
        "entrance" to entrance,
        "tab" to tab,
        "position" to position,
        "associatedObj" to associatedObj,
        "remark" to remark
    ).map { (key, value) -> key to (value?.toString() ?: "") }

    /** The event as the statistics record stores and uploads it; a missing value is "". */
    fun toJson(): JSONObject = JSONObject().apply {
        for ((key, value) in fields) put(key, value)
    }

    override fun toString(): String = toJson().toString()
}
