/*
 * Opens multi-process shared preferences lazily behind a double-checked singleton, with a helper
 * that writes a boolean flag asynchronously through apply.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import app.context.AppContext

class SheepPreferences {
    private val prefsName = "sheep_factory_sp"
    private var sp: SharedPreferences? = null

    val prefs: SharedPreferences
        get() {
            // Opened through AppContext on first access and cached in sp after that.
            sp = sp ?: AppContext.get().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS)
            return sp!!
        }

    fun putFlag(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        @JvmField
        var instance: SheepPreferences? = null

        @JvmStatic
        fun getInstance(): SheepPreferences {
            // The second null check inside the lock stops two racing threads from each creating an
            // instance.
            if (instance == null) {
                synchronized(SheepPreferences::class.java) {
                    if (instance == null) {
                        instance = SheepPreferences()
                    }
                }
            }
            return instance!!
        }
    }
}
