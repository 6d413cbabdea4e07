package app.identity

import android.content.Context
import app.context.AppContext
import java.util.UUID

/**
 * The install's own id ("goid"), sent with feedback: made once as a random UUID and kept in the
 * app's preferences, so it stays the same until the app's data is cleared.
 */
object GoidUtils {
    private const val PREFS = "goid_prefs"
    private const val KEY = "goid"

    @JvmStatic
    fun getGoid(): String {
        val prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }
    }
}
