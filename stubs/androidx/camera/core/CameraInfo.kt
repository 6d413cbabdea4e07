// Stand-in for CameraX (androidx.camera, not served by any registry) in this build. Called members only.
package androidx.camera.core

import androidx.lifecycle.LiveData

interface CameraInfo {
    val torchState: LiveData<Int>

    fun hasFlashUnit(): Boolean

    val sensorRotationDegrees: Int
}
