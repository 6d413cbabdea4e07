package jp.co.cyberagent.android.gpuimage.filter

/**
 * Hard light blend of the second texture over the first, as GPUImage's GPUImageHardLightBlendFilter computes it,
 * faded in by "mixturePercent" (1 = the full blend).
 */
class GPUXImageHardLightBlendFilter : GPUXImageMixBlendFilter(
    blendShader(
        "    highp float ra; highp float ga; highp float ba;\n" +
        "    if (2.0 * overlay.r < overlay.a) { ra = 2.0 * overlay.r * base.r + overlay.r * (1.0 - base.a) + base.r * (1.0 - overlay.a); }\n" +
        "    else { ra = overlay.a * base.a - 2.0 * (base.a - base.r) * (overlay.a - overlay.r) + overlay.r * (1.0 - base.a) + base.r * (1.0 - overlay.a); }\n" +
        "    if (2.0 * overlay.g < overlay.a) { ga = 2.0 * overlay.g * base.g + overlay.g * (1.0 - base.a) + base.g * (1.0 - overlay.a); }\n" +
        "    else { ga = overlay.a * base.a - 2.0 * (base.a - base.g) * (overlay.a - overlay.g) + overlay.g * (1.0 - base.a) + base.g * (1.0 - overlay.a); }\n" +
        "    if (2.0 * overlay.b < overlay.a) { ba = 2.0 * overlay.b * base.b + overlay.b * (1.0 - base.a) + base.b * (1.0 - overlay.a); }\n" +
        "    else { ba = overlay.a * base.a - 2.0 * (base.a - base.b) * (overlay.a - overlay.b) + overlay.b * (1.0 - base.a) + base.b * (1.0 - overlay.a); }\n" +
        "    mediump vec4 blended = vec4(ra, ga, ba, 1.0);\n"
    )
)
