/*
 * Does the work of ShowCoverAction with k in place of j, plus two options: resetState adds a call
 * to n before sizing, and show decides whether a newly inflated layout starts visible. Only the
 * first-time branch posts ApplyCoverStateTask and passes the layout to r. Later calls resize k and
 * post UpdateCoverStateTask.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.cartoon.R
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import app.AppContext

class ShowCoverWithStateAction(
    private val surfaceView: GLXSurfaceView,
    private val elementTag: String,
    private val resetState: Boolean,
    private val show: Boolean,
    private val todo: (() -> Unit)?
) : Function2<Bitmap, RectF, Unit> {
  override fun invoke(input: Bitmap, clippedRect: RectF) {
    surfaceView.s(elementTag, clippedRect)
    if (resetState) {
      surfaceView.n(elementTag)
    }
    val width = clippedRect.width().toInt()
    val height = clippedRect.height().toInt()
    if (surfaceView.k == null) {
      surfaceView.i(elementTag)
      val layout =
        View.inflate(AppContext.get(), R.layout.layout_atmosphere_cover, null) as
            ConstraintLayout

      val params = ConstraintLayout.LayoutParams(width, height)
      // With show true, the layout keeps the visibility its inflated XML gives it; with false, it
      // is forced invisible.
      if (!show) {
        layout.visibility = View.INVISIBLE
      }
      surfaceView.coverFl.addView(layout, params)
      surfaceView.k = layout

      layout.post(ApplyCoverStateTask(surfaceView, clippedRect, elementTag))
      surfaceView.r(elementTag, layout)
    } else {
      surfaceView.k?.layoutParams?.width = width
      surfaceView.k?.layoutParams?.height = height
      surfaceView.k?.requestLayout()
      surfaceView.k?.post(
          UpdateCoverStateTask(
              surfaceView, clippedRect,
              elementTag
          )
      )
    }
    todo?.invoke()
  }
}
