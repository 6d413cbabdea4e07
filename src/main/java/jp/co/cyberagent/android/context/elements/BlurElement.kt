/*
 * Turns one float parameter into the blur filter's radius, set as a whole number.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageBlurFilter

/**
 * Describe blur
 */
class BlurElement(tag: String) : AdjustElement<GPUXImageBlurFilter>(tag, GPUXImageBlurFilter::class.java) {

    init {
        setRange(false, 0F, 40F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // The fraction is dropped, so 12.7 becomes 12.0. Null becomes 0, and every key is treated
        // alike.
        target.setFloat(target.radiusLocation, (obj as Float?)?.toInt()?.toFloat() ?: 0F)
    }

}
