/*
 * Ties the edit activity's lifecycle to its canvas manager and GL view. Finishing resets the
 * manager's tag state, queues a GlTask and refreshes. Pause and resume are forwarded to the
 * GLXSurfaceView, and the other callbacks are left empty.
 */
package app.edit.listener

import android.content.Intent
import android.opengl.GLSurfaceView
import app.permission.ActivityLifecycleListener
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import render.GlTask
import ui.state.ThreadSafeLiveData

class EditLifecycleListener(private val activity: EditActivity) : ActivityLifecycleListener {
    override fun onFinish() {
        val manager = activity.canvasManager
        // A fresh tag holder and an empty current tag are set before the GL work is queued.
        manager.tags = ThreadSafeLiveData()
        manager.currentTag = ""
        // 在 GL 线程上排队执行
        val glTask = GlTask(manager, 1)
        val surfaceView: GLSurfaceView? = manager.gpuxImage.surfaceView
        // queueEvent runs the task on the GL thread. If the surface view is null, the task is
        // skipped but refresh still runs.
        surfaceView?.queueEvent(glTask)
        manager.refresh()
    }

    override fun onCreate() {

    }

    override fun onStart() {

    }

    override fun onResume() {
        // A GLSurfaceView needs onResume and onPause from its host activity to restart and stop
        // its render thread.
        activity.findViewById<GLXSurfaceView>(R.id.glx_view).onResume()
    }

    override fun onPause() {
        activity.findViewById<GLXSurfaceView>(R.id.glx_view).onPause()

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
