package jp.co.cyberagent.android.gpuimage.filter

/**
 * Normal (source over) blend of the second texture over the first, as GPUImage's GPUImageNormalBlendFilter computes it,
 * faded in by "mixturePercent" (1 = the full blend).
 */
class GPUXImageNormalBlendFilter : GPUXImageMixBlendFilter(
    "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float mixturePercent;\n" +
            "void main()\n" +
            "{\n" +
            "    mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    mediump vec4 blended = vec4(overlay.rgb * overlay.a + base.rgb * base.a * (1.0 - overlay.a), overlay.a + base.a * (1.0 - overlay.a));\n" +
            "    if (blended.a > 0.0) blended.rgb = blended.rgb / blended.a;\n" +
            "    gl_FragColor = mix(base, blended, mixturePercent);\n" +
            "}"
) {

    override fun markInitialized() {
        super.markInitialized()
        setFloat(mixturePercentLocation, 1f)
    }
}
