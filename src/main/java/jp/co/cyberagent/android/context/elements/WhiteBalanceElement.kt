/*
 * Sends one float parameter to the white balance filter as its temperature, with setRange given
 * 2000 and 8000.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageWhiteBalanceFilter

/**
 * Describe white balance
 */
class WhiteBalanceElement(tag: String) : AdjustElement<GPUXImageWhiteBalanceFilter>(
    tag,
    GPUXImageWhiteBalanceFilter::class.java
) {

    init {
        setRange(true, 2000F, 8000F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // Any key lands here, and a null value gives temperature 0.
        target.setTemperature((obj as Float?) ?: 0F)
    }

}
