// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

/**
 * The live picture. The stand-in device has no sensor: the preview only knows the size of the
 * surface that shows it, which is also the size of the pictures taken with it.
 */
class Preview private constructor() : UseCase() {

    /** Where the preview is shown; the stand-in reads only its size. */
    fun interface SurfaceProvider {
        fun getResolution(): android.util.Size
    }

    private var provider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        this.provider = provider
    }

    /** The size of the shown picture; 1080 x 1440 (4:3) before a surface is laid out. */
    val resolution: android.util.Size
        get() {
            val size = provider?.getResolution()
            return if (size == null || size.width <= 0 || size.height <= 0) android.util.Size(1080, 1440) else size
        }

    class Builder {
        fun setTargetAspectRatio(aspectRatio: Int): Builder = this

        fun setTargetRotation(rotation: Int): Builder = this

        fun build(): Preview = Preview()
    }
}
