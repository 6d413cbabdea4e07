package app.render

import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Posted after a new cover is added: it is laid out by now, so it is registered for its element,
 * put over the element's place on the canvas (as ResizeCoverTask does) and shown; then the
 * caller's callback runs.
 */
class ShowCoverTask(
    surfaceView: GLXSurfaceView,
    cover: ConstraintLayout,
    rect: RectF,
    elementTag: String,
    callback: () -> Unit
) : ResizeCoverTask(surfaceView, cover, rect, elementTag, {
    cover.visibility = View.VISIBLE
    callback()
}) {
    override fun run() {
        surfaceView.setElementLayout(elementTag, cover)
        super.run()
    }
}
