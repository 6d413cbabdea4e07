/*
 * Adapts a rect-only lambda to the bitmap-and-rect callback shape by dropping the bitmap.
 */
package app.edit.listener

import android.graphics.Bitmap
import android.graphics.RectF

class ClippedRectCallback(val callback: (RectF) -> Unit) : (Bitmap, RectF) -> Unit {
    override fun invoke(p1: Bitmap, p2: RectF) {
        callback(p2)
    }
}
