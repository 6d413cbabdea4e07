// Stand-in for CameraX (androidx.camera, not served by any registry) in this build. Called members only.
package androidx.camera.core

interface ImageInfo {
    val rotationDegrees: Int

    val timestamp: Long
}
