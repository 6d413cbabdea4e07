/*
 * Checks that the device reports OpenGL ES 2.0 or later, then builds the filter chain and a
 * GpuDispatcher for it. It forwards render requests to glView and events to the dispatcher queue.
 */
package app.overlay

import android.app.ActivityManager
import android.content.Context
import android.opengl.GLSurfaceView

class GpuRenderController(context: Context) {

  /**
   * While this is null, requestRender does nothing.
   */
  var glView: GLSurfaceView? = null

  var chain: GpuFilterChain
  val dispatcher: GpuDispatcher

  init {
    val activityService = context.getSystemService(Context.ACTIVITY_SERVICE)
    val requestOpenGlVersion =
      (activityService as ActivityManager).deviceConfigurationInfo.reqGlEsVersion
    // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is 2.0 and 0x30000
    // passes. A lower value throws IllegalStateException.
    check(requestOpenGlVersion >= 0x20000) { "OpenGL ES 2.0 is not supported on this phone." }

    chain = GpuFilterChain()
    dispatcher = GpuDispatcher(chain)
  }

  fun requestRender() {
    glView?.requestRender()
  }

  /**
   * Locks eventQueue so that adds from different threads are serialized.
   */
  fun queueEvent(runnable: Runnable) {
    synchronized(dispatcher.eventQueue) {
      dispatcher.eventQueue.add(runnable)
    }
  }
}
