/*
 * Runs GPUImage's sharpen vertex and fragment shaders through the GLFilter base; sharpness is
 * uploaded in markInitialized, while the per-pixel step uniforms follow the output size.
 */
package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import render.filter.GLFilter

/**
 * GPUImage's sharpen shaders on this app's filter base; sharpness 0 leaves the picture as it is.
 */
class GPUXImageSharpenFilter : GLFilter(
    vertexShader = GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER,
    fragmentShader = GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER
) {

    var sharpness = 0f

    var sharpnessLocation = -1
        private set
    /**
     * Private: only onOutputSizeChanged sets these two uniforms.
     */
    private var imageWidthFactorLocation = -1
    private var imageHeightFactorLocation = -1

    override fun initProgram() {
        super.initProgram()
        sharpnessLocation = GLES20.glGetUniformLocation(program, "sharpness")
        imageWidthFactorLocation = GLES20.glGetUniformLocation(program, "imageWidthFactor")
        imageHeightFactorLocation = GLES20.glGetUniformLocation(program, "imageHeightFactor")
    }

    override fun markInitialized() {
        super.markInitialized()
        setFloat(sharpnessLocation, sharpness)
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        // Skips a zero size, where 1.0f / 0 would upload Infinity; a width of 1000 gives a step of
        // 0.001, one pixel in texture coordinates.
        if (width > 0 && height > 0) {
            setFloat(imageWidthFactorLocation, 1.0f / width)
            setFloat(imageHeightFactorLocation, 1.0f / height)
        }
    }
}
