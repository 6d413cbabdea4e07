/*
 * Forwards both the clipped bitmap and its rectangle unchanged to the wrapped function.
 */
package app.edit.callbacks

import android.graphics.Bitmap
import android.graphics.RectF

class ClippedBitmapCallback(
    private val todo: (Bitmap, RectF) -> Unit
) : (Bitmap, RectF) -> Unit {

    override fun invoke(clippedBitmap: Bitmap, clippedRectF: RectF) {
        todo(clippedBitmap, clippedRectF)
    }
}
