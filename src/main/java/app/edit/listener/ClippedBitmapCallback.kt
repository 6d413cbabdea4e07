/*
 * Wraps a two-argument lambda and forwards the bitmap and rectangle to it unchanged.
 */
package app.edit.listener

import android.graphics.Bitmap
import android.graphics.RectF

class ClippedBitmapCallback(val callback: (Bitmap, RectF) -> Unit) : (Bitmap, RectF) -> Unit {
    override fun invoke(p1: Bitmap, p2: RectF) {
        callback(p1, p2)
    }
}
