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

    /** The blend starts in full (mixturePercent 1). */
    override fun markInitialized() {
        super.markInitialized()
        setFloat(mixturePercentLocation, 1f)
    }

    companion object {
        /**
         * The fragment shader of a blend whose [blend] lines compute "blended" from "base" (the
         * first texture) and "overlay" (the second); mixturePercent fades it in over base.
         */
        fun blendShader(blend: String): String =
            "varying highp vec2 textureCoordinate;\n" +
                    "varying highp vec2 textureCoordinate2;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform lowp float mixturePercent;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    blend +
                    "    gl_FragColor = mix(base, blended, mixturePercent);\n" +
                    "}"
    }
}
