package jp.co.cyberagent.android.gpuimage.filter

/**
 * Screen blend of the second texture over the first, as GPUImage's GPUImageScreenBlendFilter computes it,
 * faded in by "mixturePercent" (1 = the full blend).
 */
class GPUXImageScreenBlendFilter : GPUXImageMixBlendFilter(
    blendShader(
        "    mediump vec4 whiteColor = vec4(1.0);\n" +
        "    mediump vec4 blended = whiteColor - ((whiteColor - overlay) * (whiteColor - base));\n"
    )
)
