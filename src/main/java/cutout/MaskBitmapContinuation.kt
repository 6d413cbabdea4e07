/*
 * Scales the view's drawBitmap to the model's target size and SRC_IN-composites it with the view's
 * backgroundBitmap on the Default dispatcher. initAndDrawBitmaps must have run, and both view
 * bitmaps must be non-null, or `!!` throws.
 */
package cutout

import android.graphics.Bitmap
import android.graphics.PorterDuff
import com.telnovan.cam.cutout.view.CutOutView
import app.bitmap.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CutoutModel.getMaskBitmap(cutOutView: CutOutView): Bitmap = withContext(Dispatchers.Default) {
    BitmapUtils.composite(
        cutOutView.backgroundBitmap!!,
        BitmapUtils.resizeBitmap(cutOutView.drawBitmap!!, targetWidth, targetHeight),
        porterDuffMode = PorterDuff.Mode.SRC_IN
    )
}
