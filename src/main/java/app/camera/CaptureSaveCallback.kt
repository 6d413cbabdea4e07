/*
 * Handles CameraX still-capture results for a CameraActivity. A failure is only logged, and the
 * activity stays open. A successful save hands the image Uri and the activity's camera facing back
 * to the caller as RESULT_OK, then closes the activity.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.telnovan.cam.home.CameraActivity
import app.monitor.Logger
import java.io.File

class CaptureSaveCallback(val outputFile: File, val activity: CameraActivity) :
    ImageCapture.OnImageSavedCallback {
    override fun onError(exception: ImageCaptureException) {
        Logger.writeLog("Camera", exception.toString())
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // When CameraX reports no saved Uri, the Uri is built from the output file instead.
        val savedUri: Uri? = outputFileResults.savedUri ?: Uri.fromFile(outputFile)
        if (savedUri == null) {
            Logger.writeLog("Camera", "图片保存失败")
        } else {
            val intent = Intent()
            intent.data = savedUri
            intent.putExtra("CameraSelector", activity.cameraFacing)
            activity.setResult(Activity.RESULT_OK, intent)
        }
        // Runs after both branches, so the activity closes even when no result was set.
        activity.finish()
    }

}
