package app.edit.callbacks

import android.content.Intent
import app.art.GpuClearTask
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import app.permission.ActivityLifecycleListener

/**
 * Edit 生命周期监听器
 */
class EditLifecycleListener(
    private val editActivity: EditActivity
) : ActivityLifecycleListener {

    override fun onCreate() {

    }

    override fun onStart() {

    }

    /**
     * The GL surface follows the activity's resume and pause.
     */
    override fun onResume() {
        editActivity.findViewById<GLXSurfaceView>(R.id.glx_view).onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onPause() {
        editActivity.findViewById<GLXSurfaceView>(R.id.glx_view).onPause()
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    /**
     * Clears the history and the current element, queues a GPU clear on the surface, then reinitializes
     * the canvas. When surfaceView is null, the clear is skipped but the resets still happen.
     */
    override fun onFinish() {
        val canvasManager = editActivity.artContext
        canvasManager.clearHistory()
        canvasManager.currentTag = ""
        val clearTask = GpuClearTask(canvasManager)
        canvasManager.gpuxImage.glSurfaceView?.queueEvent(clearTask)
        canvasManager.initCanvas()
    }
}
