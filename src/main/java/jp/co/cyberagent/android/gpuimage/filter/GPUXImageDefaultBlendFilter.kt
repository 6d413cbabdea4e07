package jp.co.cyberagent.android.gpuimage.filter

/**
 * The plain mixture: the second texture laid over the first by its own alpha (source over).
 */
class GPUXImageDefaultBlendFilter : GPUXImageTwoInputFilter(
    fragmentShader = "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = vec4(overlay.rgb * overlay.a + base.rgb * (1.0 - overlay.a), overlay.a + base.a * (1.0 - overlay.a));\n" +
            "}"
)
