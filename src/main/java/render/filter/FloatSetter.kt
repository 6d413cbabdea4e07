package render.filter

import android.opengl.GLES20

/**
 * Queued by [GLFilter.setFloat]; sets the uniform while the filter's program is bound.
 */
class FloatSetter(private val filter: GLFilter, private val location: Int, private val value: Float) : Runnable {
    override fun run() {
        filter.ensureInitialized()
        GLES20.glUniform1f(location, value)
    }
}
