// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

interface Camera {
    val cameraControl: CameraControl

    val cameraInfo: CameraInfo
}
