package jp.co.cyberagent.android.gpuimage.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter

/**
 * GPUImage's alpha blend shader: the second texture over the first, weighted by "mixturePercent".
 */
class GPUXImageAlphaBlendFilter : GPUXImageMixBlendFilter(GPUImageAlphaBlendFilter.ALPHA_BLEND_FRAGMENT_SHADER)
