package jp.co.cyberagent.android.gpuimage.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter

/**
 * GPUImage's overlay blend shader on this app's two-input base.
 */
class GPUXImageOverlayBlendFilter : GPUXImageTwoInputFilter(fragmentShader = GPUImageOverlayBlendFilter.OVERLAY_BLEND_FRAGMENT_SHADER)
