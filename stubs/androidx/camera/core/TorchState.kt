// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

object TorchState {
    const val OFF = 0
    const val ON = 1
}
