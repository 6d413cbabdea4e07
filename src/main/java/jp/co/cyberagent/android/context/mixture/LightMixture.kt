/*
 * Binds ArtMixture to the lighten blend filter type under a tag, and passes each applied value
 * straight to the filter's mixturePercentLocation through setFloat.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageLightenBlendFilter

class LightMixture(tag: String) :
    ArtMixture<GPUXImageLightenBlendFilter>(
        tag,
        GPUXImageLightenBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {
        filter.setFloat(filter.mixturePercentLocation, value)
    }
}
