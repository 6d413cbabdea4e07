/*
 * Runs GPUImage's brightness shader through the GLFilter base: initProgram finds the "brightness"
 * uniform after the base builds the program, and markInitialized uploads the field.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import render.filter.GLFilter

/**
 * GPUImage's Brightness shader on this app's filter base; the "brightness" uniform starts at 0.
 */
class GPUXImageBrightnessFilter : GLFilter(fragmentShader = GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER) {

    /**
     * Assigning this alone does not reach the shader; markInitialized uploads it.
     */
    var brightness = 0f

    var brightnessLocation = -1
        private set

    override fun initProgram() {
        super.initProgram()
        brightnessLocation = GLES20.glGetUniformLocation(program, "brightness")
    }

    override fun markInitialized() {
        super.markInitialized()
        setFloat(brightnessLocation, brightness)
    }
}
