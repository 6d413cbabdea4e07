/*
 * Resumes a suspended coroutine with whichever bitmap the callback receives.
 */
package prisma

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BitmapContinuationLambda(
    private val cont: Continuation<Bitmap>
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        cont.resume(bitmap)
    }
}
