/*
 * Keeps one private SharedPreferences file for the statistics code behind a single process-wide
 * instance. Callers get it through getInstance and then use the typed getters and putString.
 */
package app.tracking

import android.content.Context
import android.content.SharedPreferences

/**
 * The statistics SDK's own preferences (first boot / first enter flags, ab type, advertising id).
 */
class Prefs private constructor(context: Context) {

    /**
     * Built from the application context, so the singleton keeps no reference to the Activity or
     * Service that first asked for it.
     */
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    companion object {
        private const val NAME = "statistics_sdk"

        @Volatile
        private var instance: Prefs? = null

        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside synchronized stops two threads from both constructing one. Only
        // the first caller's context is ever used.
        @JvmStatic
        fun getInstance(context: Context): Prefs =
            instance ?: synchronized(this) { instance ?: Prefs(context).also { instance = it } }
    }
}
