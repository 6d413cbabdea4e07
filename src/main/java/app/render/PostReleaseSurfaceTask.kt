/*
 * Same as PostReleaseRendererTask: invoking it posts refresh on surfaceView.c through AppExecutor.
 */
package app.render

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import executor.AppExecutor

class PostReleaseSurfaceTask(private val surfaceView: GLXSurfaceView) : () -> Unit {
  override fun invoke() {
    AppExecutor.post { surfaceView.c.refresh() }
  }
}
