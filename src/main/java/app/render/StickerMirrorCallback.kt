package app.render

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Runs once the selected sticker is mirrored: keeps its cover over it and redraws.
 */
class StickerMirrorCallback(private val surfaceView: GLXSurfaceView) : () -> Unit {
    override fun invoke() {
        val tag = surfaceView.artDocument.currentTag
        val item = surfaceView.stickerItemList.find { it.tag == tag }
        surfaceView.applyElementTransform(item?.layout, item?.rect, tag)
        surfaceView.requestRender()
    }
}
