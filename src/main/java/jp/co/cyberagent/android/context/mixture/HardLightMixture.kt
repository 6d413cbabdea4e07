/*
 * Binds ArtMixture to the hard light blend filter type under a tag, and passes each applied value
 * straight to the filter's mixturePercentLocation through setFloat.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageHardLightBlendFilter

class HardLightMixture(tag: String) :
    ArtMixture<GPUXImageHardLightBlendFilter>(
        tag,
        GPUXImageHardLightBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {
        filter.setFloat(filter.mixturePercentLocation, value)
    }
}
