package app.render

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Runs once the mirrored person is back on the mask layer: keeps its cover over it and redraws.
 */
class MaskMirrorCallback(private val surfaceView: GLXSurfaceView) : () -> Unit {
    override fun invoke() {
        surfaceView.applyElementTransform(surfaceView.maskLayout, surfaceView.maskRect, "layer_mask_bitmap")
        surfaceView.requestRender()
    }
}
