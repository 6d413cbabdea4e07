/*
 * Pushes one float parameter into the highlight-shadow filter's shadows, both into the property
 * and into its uniform.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageHighlightShadowFilter

class ShadowElement(tag: String): AdjustElement<GPUXImageHighlightShadowFilter>(
    tag,
    GPUXImageHighlightShadowFilter::class.java
) {

    init {
        setRange(false, 0F, 1F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // Any key lands here, and a null value sets shadows to 0.
        target.shadows = (obj as Float?) ?: 0F
        target.setFloat(target.shadowsLocation, (obj as Float?) ?: 0F)
    }


}
