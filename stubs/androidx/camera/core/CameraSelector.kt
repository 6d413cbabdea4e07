// Stand-in for CameraX (androidx.camera, not served by any registry). Called members only.
package androidx.camera.core

class CameraSelector private constructor(val lensFacing: Int) {

    class Builder {
        private var lensFacing = LENS_FACING_BACK

        fun requireLensFacing(lensFacing: Int): Builder {
            this.lensFacing = lensFacing
            return this
        }

        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
