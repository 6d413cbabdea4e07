// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

class ImageAnalysis private constructor() : UseCase() {

    class Builder {
        fun setBackpressureStrategy(strategy: Int): Builder = this

        fun build(): ImageAnalysis = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
