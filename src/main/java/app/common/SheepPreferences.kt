package app.common

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContext

class SheepPreferences {
    private val prefsName = "sheep_factory_sp"
    private var prefs: SharedPreferences? = null

    fun getPrefs(): SharedPreferences {
        // Fetched on first use and then cached, so AppContext is only read the first time.
        prefs = prefs ?: AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS)
        return prefs!!
    }

    fun putFlag(key: String, value: Boolean) {
        getPrefs().edit().putBoolean(key, value).apply()
    }

    companion object {
        private var instance: SheepPreferences? = null

        @JvmStatic
        fun getInstance(): SheepPreferences {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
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
