package app.util

import app.context.AppContext
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

/**
 * Reads the install record files/iifn.info that app.info.InstallTimeRecorder writes on the first
 * start: "k_it" is the install time in milliseconds, "k_fv" the version code at install.
 */
object TypeUtils {

    /** The stored record; empty when the file is missing or unreadable. */
    @JvmStatic
    fun readInstallInfo(): Map<String, Any?> {
        val file = File(AppContext.get().filesDir, "iifn.info")
        if (!file.exists()) return emptyMap()
        return try {
            FileInputStream(file).use { fis -> ObjectInputStream(fis).use {
                @Suppress("UNCHECKED_CAST")
                (it.readObject() as? Map<String, Any?>) ?: emptyMap()
            } }
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /** The install time in milliseconds; the current time when no record exists yet. */
    @JvmStatic
    fun getInstallTimeMillis(): Long =
        (readInstallInfo()["k_it"] as String?)?.toLongOrNull() ?: System.currentTimeMillis()
}
