/*
 * Adapts a Bitmap callback so that it resumes a waiting coroutine successfully with the bitmap.
 */
package app.prisma

import android.graphics.Bitmap
import kotlin.coroutines.Continuation

class BitmapResumer(private val cont: Continuation<Bitmap>) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        cont.resumeWith(Result.success(bitmap))
    }
}
