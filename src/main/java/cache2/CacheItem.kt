/*
 * Provides property delegates stored in the shared cache preferences. The reified factory captures
 * the property's full generic type through TypeToken. On read, the delegate uses that captured
 * type to choose a typed getter or Gson parsing; on write, it switches on the runtime value
 * instead. Every access goes straight to the preferences, with no in-memory copy.
 */
package cache2

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [CacheHolder.PREFS] under [cacheKey]; [defaultVal] while nothing is stored.
 * Int, Long, Float, Boolean and String are stored as themselves, anything else as its JSON.
 */
inline fun <reified T> CacheItem(cacheKey: String, defaultVal: T): CacheItemDelegate<T> =
    CacheItemDelegate(cacheKey, defaultVal, object : TypeToken<T>() {}.type)

class CacheItemDelegate<T>(
    private val cacheKey: String,
    private val defaultVal: T,
    private val type: Type
) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences
        get() = CacheHolder.PREFS

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = prefs
        // Checking contains first makes a stored value that equals a getter fallback, such as a
        // stored Int 0, read back as itself instead of defaultVal.
        if (!prefs.contains(cacheKey)) {
            return defaultVal
        }
        return when (type) {
            Int::class.javaObjectType, Int::class.javaPrimitiveType -> prefs.getInt(cacheKey, 0) as T
            Long::class.javaObjectType, Long::class.javaPrimitiveType -> prefs.getLong(cacheKey, 0L) as T
            Float::class.javaObjectType, Float::class.javaPrimitiveType -> prefs.getFloat(cacheKey, 0f) as T
            Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> prefs.getBoolean(cacheKey, false) as T
            String::class.java -> prefs.getString(cacheKey, "") as T
            else -> {
                val json = prefs.getString(cacheKey, null) ?: return defaultVal
                // Gson can return null, for example for the JSON literal null, and that case also
                // falls back to defaultVal.
                Gson().fromJson<T>(json, type) ?: defaultVal
            }
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            // Assigning null removes the key, so the next read returns defaultVal.
            null -> editor.remove(cacheKey)
            is Int -> editor.putInt(cacheKey, value)
            is Long -> editor.putLong(cacheKey, value)
            is Float -> editor.putFloat(cacheKey, value)
            is Boolean -> editor.putBoolean(cacheKey, value)
            is String -> editor.putString(cacheKey, value)
            else -> editor.putString(cacheKey, Gson().toJson(value, type))
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight after sees the new value.
        editor.apply()
    }
}
