package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter

/**
 * GPUImage's lookup-table shader: the second texture is the 512x512 LUT, "intensity" mixes it in.
 */
class GPUXImageLookupFilter : GPUXImageTwoInputFilter(fragmentShader = GPUImageLookupFilter.LOOKUP_FRAGMENT_SHADER) {

    var intensity = 1f

    var intensityLocation = -1
        private set

    override fun initProgram() {
        super.initProgram()
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity")
    }

    override fun markInitialized() {
        super.markInitialized()
        setFloat(intensityLocation, intensity)
    }
}
