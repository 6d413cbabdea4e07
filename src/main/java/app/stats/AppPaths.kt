package app.stats

import android.util.Base64
import app.context.AppContext

object AppPaths {
    /**
     * Evaluated once, on first access to AppPaths.
     */
    val decodedValue = String(Base64.decode("Y29tLnF1aWNrYXJ0LmNhbS5jYXJ0b29u", Base64.DEFAULT))

    /**
     * Resolved once on first access; Android returns null here when external storage is
     * unavailable.
     */
    val externalFilesDir = AppContext.get().getExternalFilesDir(null)

    /** Where the camera's shots are saved: <externalFilesDir>/image, or <filesDir>/image. */
    val imageDir: java.io.File
        get() = java.io.File(externalFilesDir ?: AppContext.get().filesDir, "image").apply { mkdirs() }

}
