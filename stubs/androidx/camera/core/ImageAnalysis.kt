// Stand-in for CameraX (androidx.camera, not served by any registry) in this build. Called members only.
package androidx.camera.core

class ImageAnalysis private constructor(val backpressureStrategy: Int) : UseCase() {

    class Builder {
        private var strategy = STRATEGY_KEEP_ONLY_LATEST

        fun setBackpressureStrategy(strategy: Int): Builder {
            this.strategy = strategy
            return this
        }

        fun build(): ImageAnalysis = ImageAnalysis(strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val STRATEGY_BLOCK_PRODUCER = 1
    }
}
