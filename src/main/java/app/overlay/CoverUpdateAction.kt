/*
 * Sizes a cover layout to a clipped rectangle on the surface view. On first use it inflates the
 * layout, adds it hidden through h.addView, stores it in k and posts UpdateElementRunnable. Later
 * calls resize the stored layout and post UpdateCoverRunnable instead. The optional callback then
 * runs.
 */
package app.overlay

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.play.core.assetpacks.c2_2
import com.telnovan.cam.cartoon.R
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

internal class CoverUpdateAction(
  private val surfaceView: GLXSurfaceView,
  private val elementTag: String,
  private val callback: (() -> Unit)?
) :
  Function2<Bitmap, RectF, Unit> {

  override fun invoke(bitmap: Bitmap, clippedRect: RectF) {

    surfaceView.s(elementTag, clippedRect)
    val tag = elementTag
    // A null k marks the first call, which creates and stores the layout.
    var atmosphereLayout = surfaceView.k
    //un-initialize
    if (atmosphereLayout == null) {
      surfaceView.i(tag)
      val layoutView =
        View.inflate(c2_2.l(), R.layout.layout_atmosphere_cover, null)
      atmosphereLayout = layoutView as ConstraintLayout
      val atmosphereLp = ConstraintLayout.LayoutParams(
        clippedRect.width()
          .toInt(),
        clippedRect.height()
          .toInt()
      )
      atmosphereLayout.visibility = View.INVISIBLE
      surfaceView.h.addView(atmosphereLayout, atmosphereLp)
      surfaceView.k = atmosphereLayout
      // post defers the update until the freshly added layout has been attached and laid out.
      atmosphereLayout.post(UpdateElementRunnable(surfaceView, clippedRect, tag))
    } else {
      val atmosphereLp = atmosphereLayout.layoutParams
      val width = clippedRect.width()
        .toInt()
      val height = clippedRect.height()
        .toInt()
      // toInt truncates, so a 100.7-wide rect gives 100. If layoutParams is null, the size is not
      // changed.
      atmosphereLp?.width = width
      atmosphereLp?.height = height
      surfaceView.k?.requestLayout()
      surfaceView.k?.post(UpdateCoverRunnable(surfaceView, clippedRect, tag))
    }
    callback?.invoke()
  }
}
