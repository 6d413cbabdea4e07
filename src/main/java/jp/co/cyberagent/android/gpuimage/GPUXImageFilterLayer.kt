/*
 * A tagged BaseRenderFilter layer whose onDraw draws nothing.
 */
package jp.co.cyberagent.android.gpuimage

import app.render.BaseRenderFilter

/**
 * 渲染滤镜图层
 */
class GPUXImageFilterLayer(tag: String) : BaseRenderFilter(tag) {

    override fun onDraw() {

    }
}
