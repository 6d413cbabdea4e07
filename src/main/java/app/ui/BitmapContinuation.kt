/*
 * Adapts a Bitmap callback to a coroutine: each invocation resumes the wrapped continuation with
 * that bitmap.
 */
package app.ui

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BitmapContinuation(val continuation: Continuation<Bitmap>) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        continuation.resume(bitmap)
    }
}
