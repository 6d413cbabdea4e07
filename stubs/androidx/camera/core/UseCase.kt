// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

/**
 * Base of the use cases a camera is bound with. The stand-in device tells each use case which
 * lens it is bound to and the preview it shares the frame with.
 */
abstract class UseCase {
    internal var boundLensFacing: Int = CameraSelector.LENS_FACING_BACK
    internal var boundPreview: Preview? = null
    internal var bound = false
}
