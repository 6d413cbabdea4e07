/*
 * Runs GPUImage's saturation shader through the GLFilter base: initProgram finds the "saturation"
 * uniform after the base builds the program, and markInitialized uploads the field.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import render.filter.GLFilter

/**
 * GPUImage's Saturation shader on this app's filter base; the "saturation" uniform starts at 1.
 */
class GPUXImageSaturationFilter : GLFilter(fragmentShader = GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER) {

    /**
     * Assigning this alone does not reach the shader; markInitialized uploads it.
     */
    var saturation = 1f

    var saturationLocation = -1
        private set

    override fun initProgram() {
        super.initProgram()
        saturationLocation = GLES20.glGetUniformLocation(program, "saturation")
    }

    override fun markInitialized() {
        super.markInitialized()
        setFloat(saturationLocation, saturation)
    }
}
