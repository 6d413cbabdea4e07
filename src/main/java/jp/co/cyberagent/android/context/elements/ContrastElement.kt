/*
 * Pushes one float parameter into the contrast filter, both into its contrast property and into
 * its uniform at contrastLocation.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageContrastFilter

/**
 * Describe Contrast
 */
class ContrastElement(tag: String) : AdjustElement<GPUXImageContrastFilter>(tag, GPUXImageContrastFilter::class.java) {

    init {
        setRange(true, 0F, 2F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // The key is not checked, and a null value gives contrast 0.
        target.contrast = (obj as Float?) ?: 0F
        target.setFloat(target.contrastLocation, (obj as Float?) ?: 0F)
    }

}
