/*
 * Binds ArtMixture to the screen blend filter type under a tag, and passes each applied value
 * straight to the filter's mixturePercentLocation through setFloat.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageScreenBlendFilter

class ScreenMixture(tag: String) :
    ArtMixture<GPUXImageScreenBlendFilter>(
        tag,
        GPUXImageScreenBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {
        filter.setFloat(filter.mixturePercentLocation, value)
    }
}
