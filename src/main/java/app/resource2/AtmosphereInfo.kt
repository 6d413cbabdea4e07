/*
 * Mutable bundle of an atmosphere bitmap, its file name and two alpha values.
 */
package app.resource2

import android.graphics.Bitmap

data class AtmosphereInfo(
    var bitmapFileName: String? = null,
    var bitmap: Bitmap? = null,
    var alpha: Float? = null,
    var personAlpha: Float? = null
)
