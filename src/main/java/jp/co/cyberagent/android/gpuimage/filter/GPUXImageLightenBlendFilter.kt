package jp.co.cyberagent.android.gpuimage.filter

/**
 * Lighten blend of the second texture over the first, as GPUImage's GPUImageLightenBlendFilter computes it,
 * faded in by "mixturePercent" (1 = the full blend).
 */
class GPUXImageLightenBlendFilter : GPUXImageMixBlendFilter(
    blendShader(
        "    mediump vec4 blended = max(base, overlay);\n"
    )
)
