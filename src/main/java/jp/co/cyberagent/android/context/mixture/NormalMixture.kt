/*
 * Binds ArtMixture to the normal blend filter type under a tag, and passes each applied value
 * straight to the filter's mixturePercentLocation through setFloat.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageNormalBlendFilter

class NormalMixture(tag: String) :
    ArtMixture<GPUXImageNormalBlendFilter>(
        tag,
        GPUXImageNormalBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {
        filter.setFloat(filter.mixturePercentLocation, value)
    }
}
