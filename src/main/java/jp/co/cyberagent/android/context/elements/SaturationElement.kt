/*
 * Pushes one float parameter into the saturation filter, both into its saturation property and
 * into its uniform at saturationLocation.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageSaturationFilter

/**
 * Describe saturation filter
 */
class SaturationElement(tag: String) : AdjustElement<GPUXImageSaturationFilter>(tag, GPUXImageSaturationFilter::class.java) {

    init {
        setRange(true, 0F, 2F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // The key is not checked, and a null value gives saturation 0.
        target.saturation = (obj as Float?) ?: 0F
        target.setFloat(target.saturationLocation, (obj as Float?) ?: 0F)
    }

}
