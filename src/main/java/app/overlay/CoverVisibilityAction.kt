package app.overlay

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.play.core.assetpacks.c2_2
import com.telnovan.cam.cartoon.R
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

internal class CoverVisibilityAction(
  private val surfaceView: GLXSurfaceView,
  private val elementTag: String,
  private val resetState: Boolean,
  private val show: Boolean,
  private val callback: (() -> Unit)?
) :
  Function2<Bitmap, RectF, Unit> {

  /**
   * Like CoverUpdateAction, but it uses l rather than k. resetState calls n first. show decides
   * whether a newly inflated layout is hidden, and the posted runnable is ResetElementRunnable on
   * first use or ShowElementRunnable afterwards.
   */
  override fun invoke(bitmap: Bitmap, clippedRect: RectF) {
    surfaceView.s(elementTag, clippedRect)
    if (resetState) {
      surfaceView.n(elementTag)
    }
    val tag = elementTag
    // A null l marks the first call.
    var atmosphereLayout = surfaceView.l
    //un-initialize
    if (atmosphereLayout == null) {
      surfaceView.i(tag)
      val inflate =
        View.inflate(c2_2.l(), R.layout.layout_atmosphere_cover, null)
      atmosphereLayout = inflate as ConstraintLayout
      val syvaVexLayoutParams = ConstraintLayout.LayoutParams(
        clippedRect.width()
          .toInt(),
        clippedRect.height()
          .toInt()
      )
      // With show false the new layout is INVISIBLE. Otherwise it keeps the visibility set in the
      // inflated layout.
      if (!show) {
        atmosphereLayout.visibility = View.INVISIBLE
      }
      surfaceView.h.addView(atmosphereLayout, syvaVexLayoutParams)
      surfaceView.l = atmosphereLayout
      atmosphereLayout.post(ResetElementRunnable(surfaceView, clippedRect, tag))
      // This runs after l is assigned, so r receives the new layout rather than null.
      surfaceView.r(tag, surfaceView.l)
    } else {
      val atmosphereLp = atmosphereLayout.layoutParams
      val width = clippedRect.width()
        .toInt()
      val height = clippedRect.height()
        .toInt()
      // Widths are truncated, so 50.9 gives 50. A null layoutParams leaves the size unchanged.
      atmosphereLp?.width = width
      atmosphereLp?.height = height
      surfaceView.l?.requestLayout()
      surfaceView.l
        ?.post(ShowElementRunnable(surfaceView, clippedRect, tag))
    }
    callback?.invoke()

  }
}
