/*
 * Wraps one GLFilter in a tagged BaseRenderFilter layer: output size changes and release are
 * forwarded to it, and each draw only makes sure it is initialized.
 */
package jp.co.cyberagent.android.gpuimage

import render.filter.GLFilter
import app.render.BaseRenderFilter

class GPUXImagePictureLayer(tag: String) : BaseRenderFilter(tag) {

    val filter = GLFilter();

    override fun release() {
        super.release()
        filter.destroy()
    }

    override fun onDraw() {
        filter.ensureInitialized()
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        filter.onOutputSizeChanged(width, height)
    }
}
