package jp.co.cyberagent.android.gpuimage.filter

/**
 * Normal (source over) blend of the second texture over the first, as GPUImage's GPUImageNormalBlendFilter computes it,
 * faded in by "mixturePercent" (1 = the full blend).
 */
class GPUXImageNormalBlendFilter : GPUXImageMixBlendFilter(
    blendShader(
        "    mediump vec4 blended = vec4(overlay.rgb * overlay.a + base.rgb * base.a * (1.0 - overlay.a), overlay.a + base.a * (1.0 - overlay.a));\n" +
        "    if (blended.a > 0.0) blended.rgb = blended.rgb / blended.a;\n"
    )
)
