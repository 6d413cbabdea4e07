package agepreview

import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity

/**
 * Posted on the preview view once the camera permission is granted: starts the camera with the
 * lens the screen is set to.
 */
class StartCameraRunnable(private val activity: DortaDexCameraPreviewActivity) : Runnable {
    override fun run() {
        activity.startCamera(activity.lensFacing)
    }
}
