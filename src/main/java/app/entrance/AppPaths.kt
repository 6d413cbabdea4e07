/*
 * Holds two values computed once, on first access: a package id decoded from a Base64 literal and
 * an external files directory.
 */
package app.entrance

import android.util.Base64
import com.google.android.play.core.assetpacks.c2_2

object AppPaths {
    val packageId: String = String(Base64.decode("Y29tLnF1aWNrYXJ0LmNhbS5jYXJ0b29u", 0))

    /**
     * getExternalFilesDir can return null when external storage is unavailable, so cacheDir may be
     * null.
     */
    val cacheDir = c2_2.l().getExternalFilesDir(null)
}
