package app.tracking

import android.content.Context
import android.content.SharedPreferences

/**
 * The statistics SDK's own preferences (first boot / first enter flags, ab type, advertising id).
 */
class Prefs private constructor(context: Context) {

    @get:JvmName("sharedPreferencesValue")
    val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getPreferences(): SharedPreferences = sharedPreferences

    fun getBoolean(key: String, defValue: Boolean): Boolean = sharedPreferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun getString(key: String, defValue: String?): String? = sharedPreferences.getString(key, defValue)

    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    companion object {
        private const val NAME = "statistics_sdk"

        @Volatile
        private var instance: Prefs? = null

        @JvmStatic
        fun getInstance(context: Context): Prefs =
            instance ?: synchronized(this) { instance ?: Prefs(context).also { instance = it } }

        @JvmStatic
        fun of(context: Context): Prefs = getInstance(context)
    }
}
