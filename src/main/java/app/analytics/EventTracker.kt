/*
 * Sends named events with a parameter map to Firebase Analytics, converting each value into a
 * Bundle entry.
 */
package app.analytics

import android.os.Bundle
import app.context.AppContext
import app.common.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics

object EventTracker {
    private val analytics by lazy {
        FirebaseAnalytics.getInstance(AppContext.get())
    }

    fun logEvent(
        eventName: String, params: Map<String, Any> = emptyMap()
    ) {
        LogUtils.log("FirebaseBuriedUtils", "记录事件:$eventName -- $params")
        val bundle = Bundle()
        // Integer types widen to Long, Float and Double become Double, and anything else becomes
        // its string, so true is sent as "true".
        params.forEach { (key, value) ->
            when (value) {
                is Int, is Long, is Short, is Byte -> bundle.putLong(key, (value as Number).toLong())
                is Float, is Double -> bundle.putDouble(key, (value as Number).toDouble())
                else -> bundle.putString(key, value.toString())
            }
        }
        analytics.logEvent(eventName, bundle)
    }
}
