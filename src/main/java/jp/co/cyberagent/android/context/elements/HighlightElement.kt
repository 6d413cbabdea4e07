/*
 * Pushes one float parameter into the highlight-shadow filter's highlights, both into the property
 * and into its uniform.
 */
package jp.co.cyberagent.android.context.elements

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageHighlightShadowFilter

class HighlightElement(tag: String) : AdjustElement<GPUXImageHighlightShadowFilter>(
    tag,
    GPUXImageHighlightShadowFilter::class.java
) {

    init {
        setRange(false, 1F, 0F)
    }

    override fun onParamChanged(key: String, obj: Any?) {
        // The key is not checked, and a null value sets highlights to 0.
        target.highlights = (obj as Float?) ?: 0F
        target.setFloat(target.highlightsLocation, (obj as Float?) ?: 0F)
    }

}
