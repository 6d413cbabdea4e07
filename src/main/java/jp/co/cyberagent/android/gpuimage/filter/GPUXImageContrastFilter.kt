/*
 * Runs GPUImage's contrast shader through the GLFilter base: initProgram finds the "contrast"
 * uniform after the base builds the program, and markInitialized uploads the field.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import render.filter.GLFilter

/**
 * GPUImage's Contrast shader on this app's filter base; the "contrast" uniform starts at 1.
 */
class GPUXImageContrastFilter : GLFilter(fragmentShader = GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER) {

    /**
     * A later assignment reaches the shader only through markInitialized.
     */
    var contrast = 1f

    var contrastLocation = -1
        private set

    override fun initProgram() {
        super.initProgram()
        contrastLocation = GLES20.glGetUniformLocation(program, "contrast")
    }

    override fun markInitialized() {
        super.markInitialized()
        setFloat(contrastLocation, contrast)
    }
}
