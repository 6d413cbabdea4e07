/*
 * Lazily opens one named shared-preferences file, obtaining the context from c2_2.l(), and exposes
 * a single PrefsHelper through getInstance.
 */
package app.monitor

import android.content.Context
import android.content.SharedPreferences
import com.google.android.play.core.assetpacks.c2_2

class PrefsHelper {

    private val prefsName = "sheep_factory_sp"
    var prefs: SharedPreferences? = null
        get() {
            // Opened on first read and cached, so later reads reuse the same object.
            if (field == null) {
                field = c2_2.l()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS)
            }
            return field
        }

    /**
     * apply writes the change asynchronously.
     */
    fun putBoolean2(key: String, bool: Boolean) = prefs!!.edit().putBoolean(key, bool).apply()

    companion object {
        private var instance: PrefsHelper? = null
            get() {
                // Double-checked locking: the lock is taken only while no instance exists, and the
                // inner check stops two threads from each creating one.
                if (field == null) {
                    synchronized(PrefsHelper::class.java) {
                        if (field == null) {
                            field = PrefsHelper()
                        }
                    }
                }
                return field
            }

        fun getInstance(): PrefsHelper = instance!!
    }
}
