/*
 * Turns a CameraX in-memory capture into an upright bitmap for the edit screen. The first plane's
 * bytes are decoded as one compressed image. A front-camera shot is then mirrored horizontally,
 * and a landscape shot is rotated a quarter turn. The result is left in MediaStoreImgUtil's static
 * slot before TimeMachineEditActivity starts.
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
import app.media.MediaStoreImgUtil
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import com.telnovan.cam.age.preview.TimeMachineCameraPreviewActivity

/**
 * The time machine's shot: the same steps as PhotoCaptureCallback (decode, mirror a front-camera
 * shot, turn a landscape shot upright), handed to TimeMachineEditActivity through the age session.
 */
class CaptureCallback(
    private val activity: TimeMachineCameraPreviewActivity,
) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        // For a JPEG capture, plane 0 holds the whole encoded image.
        val byteBuffer = image.planes[0].buffer
        val byteArray = ByteArray(byteBuffer.remaining())
        byteBuffer.get(byteArray)
        var bitmap: Bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        if (activity.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            bitmap = transformed(bitmap, Matrix().apply { postScale(-1f, 1f) })
        }
        // Wider than tall is treated as sideways; for example, 4000x3000 becomes 3000x4000 after
        // the 90 degree turn.
        if (bitmap.width > bitmap.height) {
            bitmap = transformed(bitmap, Matrix().apply { postRotate(90f) })
        }
        MediaStoreImgUtil.bitmapCacheOne = bitmap
        activity.startActivity(Intent(activity, TimeMachineEditActivity::class.java))
        LogUtils.logSilently("TimeMachineCameraPreviewActivity", "Capture success")
        image.close()
    }

    /** The transformed copy, or the bitmap itself when there is no memory for a copy. */
    private fun transformed(bitmap: Bitmap, matrix: Matrix): Bitmap {
        val copy = try {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            return bitmap
        }
        // createBitmap may return the source itself when the matrix changes nothing, so the source
        // is only recycled when a real copy was made.
        if (copy != bitmap) {
            bitmap.recycle()
        }
        return copy
    }

    override fun onError(exception: ImageCaptureException) {
        super.onError(exception)
        LogUtils.logSilently("TimeMachineCameraPreviewActivity", "Capture error: $exception")
    }
}
