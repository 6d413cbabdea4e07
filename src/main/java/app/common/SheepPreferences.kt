package app.common

import android.content.Context
import android.content.SharedPreferences
import app.context.AppContext

/**
 * The app's shared preferences file sheep_factory_sp (also known as PrefsHelper).
 */
class SheepPreferences() {
    private val prefsName = "sheep_factory_sp"
    private var sp: SharedPreferences? = null

    /** Kept for the callers that pass a (null) marker argument. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Any?) : this()

    @get:JvmName("prefsValue")
    val prefs: SharedPreferences
        get() = getPrefs()

    fun getPrefs(): SharedPreferences {
        // Fetched on first use and then cached, so AppContext is only read the first time.
        sp = sp ?: AppContext.get().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS)
        return sp!!
    }

    fun preferences(): SharedPreferences = getPrefs()

    fun getPreferences(): SharedPreferences = getPrefs()

    fun putFlag(key: String, value: Boolean) {
        getPrefs().edit().putBoolean(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) = putFlag(key, value)

    companion object {
        @get:JvmName("instanceValue")
        @set:JvmName("setInstanceValue")
        @Volatile
        var instance: SheepPreferences = SheepPreferences()

        @JvmStatic
        fun getInstance(): SheepPreferences = instance
    }
}
