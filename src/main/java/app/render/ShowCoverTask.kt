package app.render

import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Posted after a new cover is added: it is laid out by now, so it is registered for its element,
 * put over the element's place on the canvas and shown; then the caller's callback runs.
 */
class ShowCoverTask(
    private val surfaceView: GLXSurfaceView,
    private val cover: ConstraintLayout,
    private val rect: RectF,
    private val elementTag: String,
    private val callback: () -> Unit
) : Runnable {
    override fun run() {
        surfaceView.setElementLayout(elementTag, cover)
        surfaceView.setElementRect(elementTag, rect)
        surfaceView.applyElementTransform(cover, rect, elementTag)
        cover.visibility = View.VISIBLE
        callback()
    }
}
