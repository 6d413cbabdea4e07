package app.utils

import android.annotation.SuppressLint
import android.provider.Settings
import app.context.AppContext

/**
 * Per-user values read in several places: the device's Android id, and whether the promo dialog
 * is due / was shown in this process.
 */
object UserPrefs {

    /** The dialog of app.violation.AppLifecycleCallbacks was shown in this process. */
    @JvmField
    var hasShownDialog = false

    /** The dialog of app.violation.AppLifecycleCallbacks should be shown on the next screen. */
    @JvmField
    var shouldShowDialog = false

    /** Settings.Secure.ANDROID_ID of this device, "" where the system gives none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(AppContext.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
