/*
 * Binds ArtMixture to the default blend filter type under a tag; applyValue ignores its value, so
 * applied values never reach the filter.
 */
package jp.co.cyberagent.android.context.mixture

import jp.co.cyberagent.android.context.ArtMixture
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageDefaultBlendFilter

class DefaultMixture(tag: String) :
    ArtMixture<GPUXImageDefaultBlendFilter>(
        tag,
        GPUXImageDefaultBlendFilter::class.java
    ) {
    override fun applyValue(value: Float) {}
}
