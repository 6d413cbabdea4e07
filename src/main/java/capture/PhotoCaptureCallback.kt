/*
 * Turns one in-memory camera capture into an upright bitmap and opens the editor with it. The
 * bytes of the first image plane are copied out and decoded. The bitmap is mirrored when the
 * preview activity reports the front lens, and rotated when it is wider than tall. It is then
 * stored in AdsFlowState.sourceData before DortaDexEditActivity is started. Capture errors are
 * only logged.
 */
package capture

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import app.common.LogUtils
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity
import app.adsflow.AdsFlowState

class PhotoCaptureCallback(
    private val activity: DortaDexCameraPreviewActivity,
): ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        val byteBuffer = image.planes[0].buffer
        // The buffer's remaining bytes are copied into a plain array, so the decoded bitmap no
        // longer depends on the ImageProxy closed at the end.
        val byteArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(byteArray)
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        byteBuffer.clear()
        var copyBitmap = bitmap
        // Mirror front camera captures horizontally
        if (activity.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            val matrix = Matrix()
            matrix.postScale(-1f, 1f)
            // If the flipped copy cannot be allocated, the unflipped bitmap is kept instead of
            // failing the capture.
            copyBitmap = try {
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                null
            } ?: bitmap
            // The source is recycled only when a new bitmap was created, so the fallback path
            // never recycles the bitmap still in use.
            if (bitmap != copyBitmap) {
                bitmap.recycle()
            }
        }
        // Rotate landscape captures to portrait
        if (bitmap.width > bitmap.height) {
            val matrix = Matrix()
            // A 90 degree turn swaps the sides, so a 4000x3000 capture becomes 3000x4000.
            matrix.postRotate(90f)
            val rotatedBitmap = try {
                Bitmap.createBitmap(copyBitmap, 0, 0, copyBitmap.width, copyBitmap.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                null
            } ?: copyBitmap
            if (copyBitmap != rotatedBitmap) {
                copyBitmap.recycle()
            }
            copyBitmap = rotatedBitmap
        }
        // The result reaches the editor through this shared field rather than the Intent, which
        // carries no extras.
        AdsFlowState.sourceData = copyBitmap
        activity.startActivity(Intent(activity, DortaDexEditActivity::class.java))
        super.onCaptureSuccess(image)
        LogUtils.logSilently("DortaDexCameraPreviewActivity", "Capture success")
        image.close()
    }

    override fun onError(exception: ImageCaptureException) {
        super.onError(exception)
        // A failed capture changes no screen and is not retried here.
        LogUtils.logSilently("DortaDexCameraPreviewActivity", "Capture error: ${exception}")
    }
}
