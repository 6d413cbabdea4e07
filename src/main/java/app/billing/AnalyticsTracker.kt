/*
 * Sends analytics events: parameters become a Bundle, the event is logged, then handed to a lazily
 * created analytics instance.
 */
package app.billing

import android.os.Bundle
import app.monitor.Logger
import com.google.android.play.core.assetpacks.c2_2
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsTracker {
    /**
     * Built on the first trackEvent call.
     */
    private val lazyAnalytics = lazy {
        return@lazy FirebaseAnalytics.getInstance(c2_2.l())
    }

    /**
     * 数据埋点
     */
    fun trackEvent(eventName: String, params: Map<String, Any> = mapOf()) {
        val b = Bundle()
        // Int widens to Long and Float to Double; other types become strings, so true is stored as
        // "true".
        params.forEach { (k, v) ->
            when (v) {
                is String -> b.putString(k, v)
                is Int -> b.putLong(k, v.toLong())
                is Long -> b.putLong(k, v)
                is Float -> b.putDouble(k, v.toDouble())
                is Double -> b.putDouble(k, v)
                else -> b.putString(k, v.toString())
            }
        }
        Logger.writeLog("FirebaseBuriedUtils", "记录事件:$eventName -- $params")
        lazyAnalytics.value.a.b(null, eventName, b, false, true, null)
    }
}
