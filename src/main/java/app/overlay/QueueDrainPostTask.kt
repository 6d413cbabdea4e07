/*
 * When invoked, posts a block through EventBus that calls refresh on surfaceView.d_3.
 */
package app.overlay

import event.EventBus
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

internal class QueueDrainPostTask(private val surfaceView: GLXSurfaceView) : () -> Unit {

    override fun invoke() {
        EventBus.post {
            val activity = surfaceView.d_3
            activity.refresh()
        }
    }
}
