// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
