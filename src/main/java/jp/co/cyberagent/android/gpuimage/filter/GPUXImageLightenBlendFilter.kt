package jp.co.cyberagent.android.gpuimage.filter

/**
 * Lighten blend of the second texture over the first, as GPUImage's GPUImageLightenBlendFilter computes it,
 * faded in by "mixturePercent" (1 = the full blend).
 */
class GPUXImageLightenBlendFilter : GPUXImageMixBlendFilter(
    "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float mixturePercent;\n" +
            "void main()\n" +
            "{\n" +
            "    mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    mediump vec4 blended = max(base, overlay);\n" +
            "    gl_FragColor = mix(base, blended, mixturePercent);\n" +
            "}"
) {

    override fun markInitialized() {
        super.markInitialized()
        setFloat(mixturePercentLocation, 1f)
    }
}
