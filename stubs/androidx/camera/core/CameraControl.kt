// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

import com.google.common.util.concurrent.ListenableFuture

interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?>
}
