package app.overlay

import executor.AppExecutor
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

internal class QueueDrainPostTask(private val surfaceView: GLXSurfaceView) : () -> Unit {

    override fun invoke() {
        // Defers the refresh through AppExecutor.post instead of calling it directly.
        AppExecutor.post {
            val activity = surfaceView.d_3
            activity.refresh()
        }
    }
}
