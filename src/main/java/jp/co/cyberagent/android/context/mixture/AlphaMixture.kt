/*
 * Binds ArtMixture to the alpha blend filter type under a tag, and passes each applied value
 * straight to the filter's mixturePercentLocation through setFloat.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageAlphaBlendFilter

class AlphaMixture(tag: String) :
    ArtMixture<GPUXImageAlphaBlendFilter>(
        tag,
        GPUXImageAlphaBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {
        filter.setFloat(filter.mixturePercentLocation, value)
    }
}
