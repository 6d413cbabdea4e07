// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

import androidx.lifecycle.LiveData

interface CameraInfo {
    val torchState: LiveData<Int>
}
