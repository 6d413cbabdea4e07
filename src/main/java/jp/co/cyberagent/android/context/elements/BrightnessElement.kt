/*
 * Pushes one float parameter into the brightness filter, both into its brightness property and
 * into its uniform at brightnessLocation.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageBrightnessFilter

/**
 * Describe brightness
 */
class BrightnessElement(tag: String) : AdjustElement<GPUXImageBrightnessFilter>(tag, GPUXImageBrightnessFilter::class.java) {

    init {
        setRange(true, -0.3F, 0.3F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // Any key lands here. A null value gives brightness 0, and a non-Float value throws
        // ClassCastException at the cast.
        target.brightness = (obj as Float?) ?: 0F
        target.setFloat(target.brightnessLocation, (obj as Float?) ?: 0F)
    }

}
