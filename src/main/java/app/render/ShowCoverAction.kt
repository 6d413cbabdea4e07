package app.render

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.cartoon.R
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import app.AppContext

class ShowCoverAction(
    private val surfaceView: GLXSurfaceView,
    private val elementTag: String,
    private val todo: (() -> Unit)?
) : Function2<Bitmap, RectF, Unit> {
  override fun invoke(input: Bitmap, clippedRect: RectF) {
    surfaceView.s(elementTag, clippedRect)
    // toInt truncates, so a width of 120.7 pixels becomes 120.
    val width = clippedRect.width().toInt()
    val height = clippedRect.height().toInt()
    if (surfaceView.j == null) {
      surfaceView.i(elementTag)
      val layout = View.inflate(
          AppContext.get(), R.layout.layout_atmosphere_cover,
          null
      ) as ConstraintLayout
      val params = ConstraintLayout.LayoutParams(width, height)
      layout.visibility = View.INVISIBLE
      surfaceView.coverFl.addView(layout, params)
      surfaceView.j = layout
      layout.post(ApplyCoverLayoutTask(surfaceView, clippedRect, elementTag, null))
    } else {
      surfaceView.j?.layoutParams?.width = width
      surfaceView.j?.layoutParams?.height = height
      surfaceView.j?.requestLayout()
      surfaceView.j?.post(
          UpdateCoverLayoutTask(
              surfaceView, clippedRect, elementTag, null
          )
      )
    }
    todo?.invoke()
  }
}
