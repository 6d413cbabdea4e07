/*
 * Adapts a coroutine continuation into a one-argument function, so invoking it with a bitmap
 * resumes the suspended coroutine with that bitmap.
 */
package app.permission

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

class BitmapContinuation(val continuation: Continuation<Bitmap>) :
    Lambda<Unit>(1), Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        continuation.resume(bitmap)
    }
}
