/*
 * Mutable bundle of an exposure bitmap, its file name, alpha and fusemode.
 */
package app.resource2

import android.graphics.Bitmap

data class ExposureInfo(
   var bitmapFileName: String? = null,
   var bitmap: Bitmap? = null,
   var alpha: Float? = null,
   var fusemode: Int? = null
)
