package core

import android.content.Context
import app.tracking.Prefs

/**
 * State of the statistics SDK: the application context it was started with, the app id every
 * record carries and the A/B test type.
 */
object AppState {
    @JvmField
    var context: Context? = null

    var appId: String = ""

    @JvmField
    var abType: String = ""

    @JvmStatic
    fun init(context: Context, appId: String) {
        this.context = context.applicationContext
        this.appId = appId
        abType = Prefs.getInstance(context).getString("ab_type", "") ?: ""
    }
}
