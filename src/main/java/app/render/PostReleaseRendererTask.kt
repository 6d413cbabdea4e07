/*
 * When invoked, hands a refresh of surfaceView.c to AppExecutor.post instead of running it inline.
 */
package app.render

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import executor.AppExecutor

class PostReleaseRendererTask(private val surfaceView: GLXSurfaceView) : () -> Unit {
  override fun invoke() {
    AppExecutor.post { surfaceView.c.refresh() }
  }
}
