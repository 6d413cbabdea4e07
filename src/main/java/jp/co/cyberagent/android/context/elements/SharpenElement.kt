/*
 * Sends one float parameter only to the sharpen filter's uniform at sharpnessLocation, and sets no
 * property.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageSharpenFilter

class SharpenElement(tag: String) : AdjustElement<GPUXImageSharpenFilter>(tag, GPUXImageSharpenFilter::class.java) {

    init {
        setRange(false, 0F, 4F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // A null value gives 0, and the key is not checked.
        target.setFloat(target.sharpnessLocation, (obj as Float?) ?: 0F)
    }

}
