/*
 * Handles clicks on the camera preview screen by view id: back, lens flip, torch toggle, capture
 * and album. Capture and album do not act here. Each sets the activity's mediaPermissionGranted
 * flag, false for capture and true for album, and then requests the permission that fits the API
 * level.
 */
package capture

import android.Manifest
import android.os.Build
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import com.telnovan.cam.R
import com.telnovan.cam.age.preview.TimeMachineCameraPreviewActivity

/**
 * Clicks on the time machine's camera screen: back, flip, torch, shoot, album. Shoot and album
 * ask for the media permission; the grant callback takes the picture or opens the album.
 */
class ColorClickListener(
    private val activity: TimeMachineCameraPreviewActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (view.id) {
            R.id.iv_back -> activity.onBackPressed()
            R.id.camera_turn -> {
                val facing = if (activity.lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    CameraSelector.LENS_FACING_BACK
                } else {
                    CameraSelector.LENS_FACING_FRONT
                }
                activity.lensFacing = facing
                // lensFacing is stored before rebinding because CaptureCallback reads it to decide
                // whether to mirror the shot.
                activity.bindCamera(facing)
            }
            R.id.camera_light -> {
                // A torch state that is not yet known (null camera info or null value) counts as
                // off, so the click turns the torch on.
                val torchOn = activity.cameraInfo?.torchState?.value == TorchState.ON
                activity.cameraControl?.enableTorch(!torchOn)
            }
            R.id.iv_capture -> {
                activity.mediaPermissionGranted = false
                // From API 33 the images permission is requested. Below that, capture asks for
                // write storage and album asks for read storage.
                activity.requestPermissions(
                    if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
            R.id.iv_album -> {
                activity.mediaPermissionGranted = true
                activity.requestPermissions(
                    if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                )
            }
        }
    }
}
