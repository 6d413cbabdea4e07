/*
 * Binds ArtMixture to the overlay blend filter type under a tag; applyValue ignores its value, so
 * applied values never reach the filter.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageOverlayBlendFilter

class OverlayMixture(tag: String) :
    ArtMixture<GPUXImageOverlayBlendFilter>(
        tag,
        GPUXImageOverlayBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {}
}
