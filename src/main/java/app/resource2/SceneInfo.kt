/*
 * Scene data: background and foreground bitmaps with file names, plus an optional person region.
 */
package app.resource2

import android.graphics.Bitmap

data class SceneInfo(
   var bgBitmapFileName: String? = null,
   var fgBitmapFileName: String? = null,
   var bgBitmap: Bitmap? = null,
   var fgBitmap: Bitmap? = null,
   var personInfo: PersonInfo? = null
)
