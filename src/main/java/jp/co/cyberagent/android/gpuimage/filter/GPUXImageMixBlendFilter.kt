package jp.co.cyberagent.android.gpuimage.filter

import android.opengl.GLES20

/**
 * Two input filter whose shader reads the "mixturePercent" uniform.
 */
abstract class GPUXImageMixBlendFilter(fragmentShader: String) :
    GPUXImageTwoInputFilter(
        fragmentShader = fragmentShader
    ) {

    var mixturePercentLocation = -1
        private set

    override fun initProgram() {
        super.initProgram()
        mixturePercentLocation = GLES20.glGetUniformLocation(program, "mixturePercent")
    }

}
