/*
 * Holds process-wide settings that are computed once, when the object is first accessed.
 * AppContext must be ready by then.
 */
package config

import android.os.Environment
import android.util.Base64
import app.context.AppContext
import java.io.File

/**
 * AppContext.get() is called when AppConfig is first accessed.
 */
object AppConfig {
    val decodedValue = String(Base64.decode("bzZYeFI5NE5GTmN5TDZOVHpzVXJSRw==", Base64.DEFAULT))

    var baseUrl = "https://subscription.example"

    /**
     * Uses the external cache directory and falls back to the internal one when externalCacheDir
     * is null.
     */
    val cacheRootPath = AppContext.get().externalCacheDir?.path ?: AppContext.get().cacheDir.path

    val sdCardRootPath = Environment.getExternalStorageDirectory().path

    val appSDCardFolder =
        "$sdCardRootPath${File.separator}${AppContext.get().packageName}"
}
