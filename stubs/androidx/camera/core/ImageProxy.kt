// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {

    interface PlaneProxy {
        val buffer: ByteBuffer
    }

    val planes: Array<PlaneProxy>

    override fun close()
}
