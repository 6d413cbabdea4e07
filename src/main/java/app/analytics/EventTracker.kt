package app.analytics

import android.os.Bundle
import app.context.AppContext
import app.common.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics

object EventTracker {
    /**
     * Created on first use, so the app context must already exist before the first event is
     * logged.
     */
    private val analytics by lazy {
        FirebaseAnalytics.getInstance(AppContext.get())
    }

    fun logEvent(
        eventName: String, params: Map<String, Any> = emptyMap()
    ) {
        LogUtils.log("FirebaseBuriedUtils", "记录事件:$eventName -- $params")
        analytics.logEvent(eventName, Bundle())
    }
}
