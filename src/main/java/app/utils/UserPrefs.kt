package app.utils

import android.annotation.SuppressLint
import android.provider.Settings
import app.context.AppContext

/**
 * Per-user values read in several places: the device's Android id.
 */
object UserPrefs {

    /** Settings.Secure.ANDROID_ID of this device, "" where the system gives none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(AppContext.get().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
