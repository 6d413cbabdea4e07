package app.render

import android.graphics.RectF
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Posted after an existing cover got its new size: puts it back over the element, then runs the
 * caller's callback.
 */
open class ResizeCoverTask(
    protected val surfaceView: GLXSurfaceView,
    protected val cover: ConstraintLayout,
    private val rect: RectF,
    protected val elementTag: String,
    private val callback: () -> Unit
) : Runnable {
    override fun run() {
        surfaceView.setElementRect(elementTag, rect)
        surfaceView.applyElementTransform(cover, rect, elementTag)
        callback()
    }
}
