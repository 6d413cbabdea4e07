// Stand-in for CameraX (androidx.camera, not served by any registry) in this build. Called members only.
package androidx.camera.core

import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {

    interface PlaneProxy {
        val rowStride: Int

        val pixelStride: Int

        val buffer: ByteBuffer
    }

    val format: Int

    val width: Int

    val height: Int

    val planes: Array<PlaneProxy>

    val imageInfo: ImageInfo

    override fun close()
}
