package cache2

import android.content.Context
import android.content.SharedPreferences
import app.context.AppContext

/**
 * The preferences that keep cached configs and the per-config user flags.
 */
object CacheHolder {
    @JvmStatic
    val PREFS: SharedPreferences by lazy {
        AppContext.get().getSharedPreferences("app_cache", Context.MODE_PRIVATE)
    }
}
