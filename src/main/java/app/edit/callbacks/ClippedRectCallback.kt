/*
 * Adapts a rectangle-only function to the bitmap-and-rectangle callback, dropping the bitmap.
 */
package app.edit.callbacks

import android.graphics.Bitmap
import android.graphics.RectF

class ClippedRectCallback(
    private val todo: (RectF) -> Unit
) : (Bitmap, RectF) -> Unit {

    override fun invoke(bitmap: Bitmap, clippedRect: RectF) {
        todo(clippedRect)
    }
}
