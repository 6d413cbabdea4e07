package jp.co.cyberagent.android.gpuimage.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter

/**
 * GPUImage's dissolve blend shader: the second texture over the first, weighted by "mixturePercent".
 */
class GPUXImageDissolveBlendFilter : GPUXImageMixBlendFilter(GPUImageDissolveBlendFilter.DISSOLVE_BLEND_FRAGMENT_SHADER)
