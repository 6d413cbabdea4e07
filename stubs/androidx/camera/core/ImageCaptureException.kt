// Stand-in for CameraX (androidx.camera, not served by any registry) in this build. Called members only.
package androidx.camera.core

class ImageCaptureException(
    val imageCaptureError: Int,
    message: String,
    cause: Throwable?
) : Exception(message, cause)
