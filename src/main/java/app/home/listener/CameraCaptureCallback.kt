/*
 * Receives CameraX image-capture callbacks for CameraActivity. A successful save hands the
 * picture's URI and the camera facing back to the caller and closes the activity.
 */
package app.home.listener

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import app.common.LogUtils
import com.telnovan.cam.home.CameraActivity
import java.io.File

class  CameraCaptureCallback (private val outputFile: File, private val activity: CameraActivity):
    ImageCapture.OnImageSavedCallback{

    /**
     * Only logs the error; the activity is neither finished nor given a result here.
     */
    override fun onError(exception: ImageCaptureException) {
        LogUtils.log("Camera", exception.toString())
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // Falls back to the target file's URI when CameraX reports no saved URI.
        val savedUri = outputFileResults.savedUri?:Uri.fromFile(outputFile)

        if (savedUri == null) {
            LogUtils.log("Camera", "图片保存失败")
        } else {
            val resultIntent = Intent()
            resultIntent.data = savedUri
            resultIntent.putExtra("CameraSelector", activity.cameraFacing)
            activity.setResult(Activity.RESULT_OK, resultIntent);
        }

        activity.finish()

    }
}
