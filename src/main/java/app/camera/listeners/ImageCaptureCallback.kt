/*
 * Turns one in-memory CameraX capture into a bitmap for the edit screen. onCaptureSuccess copies
 * the first plane's bytes and decodes them. It mirrors the result when activity.state is 0 and
 * turns it upright when it is wider than high, recycling each bitmap it replaces. The final bitmap
 * goes into AdsFlow.capturedBitmap before DortaDexEditActivity starts, and the ImageProxy is
 * closed last. onError only logs.
 */
package app.camera.listeners

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import bd.AdsFlow
import app.monitor.Logger
import com.telnovan.cam.subscribe.age.edit.DortaDexEditActivity
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity
import java.nio.ByteBuffer

/**
 * Receives one still capture from CameraX, mirrors and rotates it, hands it to DortaDexEditActivity
 * and then closes the ImageProxy.
 */
class ImageCaptureCallback( private val activity: DortaDexCameraPreviewActivity): ImageCapture.OnImageCapturedCallback(){

    override fun onCaptureSuccess(image: ImageProxy) {
        // The bytes are copied out of plane 0 into a heap array, so decoding does not read the
        // ImageProxy buffer directly.
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        // This is Kotlin index syntax for ByteBuffer.get(bytes): it fills the array with the
        // remaining bytes and advances the buffer position.
        buffer[bytes]
        val original: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        // Clear the buffer
        buffer.clear()

        var processedBitmap: Bitmap = original

        // Mirror the image horizontally when state == 0
        if (activity.state == 0) {
            val flipMatrix = Matrix()
            flipMatrix.postScale(-1f, 1f)
            // On OutOfMemoryError the flip is skipped and the unmirrored original is kept.
            val flippedBitmap = try {
                Bitmap.createBitmap(
                    original,
                    0,
                    0,
                    original.width,
                    original.height,
                    flipMatrix,
                    true
                )
            } catch (e: OutOfMemoryError) {
                null
            }
            if (flippedBitmap != null) {
                processedBitmap = flippedBitmap
                // Recycle the original if a new bitmap was created
                if (processedBitmap != original) {
                    original.recycle()
                }
            }
        }

        // Rotate by 90° when the decoded image is wider than it is high
        if (original.width > original.height) {
            val rotateMatrix = Matrix()
            rotateMatrix.postRotate(90f)
            val rotated = try {
                Bitmap.createBitmap(
                    processedBitmap,
                    0,
                    0,
                    processedBitmap.width,
                    processedBitmap.height,
                    rotateMatrix,
                    true
                )
            } catch (e: OutOfMemoryError) {
                null
            }
            if (rotated != null) {
                // Recycle the previous bitmap if a new one was created
                if (processedBitmap != rotated) {
                    processedBitmap.recycle()
                }
                processedBitmap = rotated
            }
        }

        // The Intent carries no extras, so the bitmap is passed through this shared field, which
        // is set before startActivity.
        AdsFlow.capturedBitmap = processedBitmap
        val intent = Intent(
            activity,
            DortaDexEditActivity::class.java
        )
        activity.startActivity(intent)
        super.onCaptureSuccess(image)
        Logger.writeLog(
            "DortaDexCameraPreviewActivity",
            "Capture success"
        )
        // Closing returns the ImageProxy to CameraX; it comes after every read from its buffer.
        image.close()
    }

    /**
     * Failures are only logged; no screen is opened and no bitmap is stored.
     */
    override fun onError(exception: ImageCaptureException) {
        super.onError(exception)
        Logger.writeLog(
            "DortaDexCameraPreviewActivity",
            "Capture error: $exception"
        )
    }

}
