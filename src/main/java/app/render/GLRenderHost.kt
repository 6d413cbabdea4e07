/*
 * Checks at construction that the device reports OpenGL ES 2.0 or higher, then builds a
 * FilterPipeline and the RenderQueue that wraps it. Tasks are added to that queue's list under its
 * lock.
 */
package app.render

import android.app.ActivityManager
import android.content.Context
import android.opengl.GLSurfaceView

class GLRenderHost constructor(context: Context) {
  @JvmField val renderQueue: render.RenderQueue
  @JvmField var pipeline:FilterPipeline;
  @JvmField var glSurfaceView : GLSurfaceView?=null;

  init{
    // 检查是否支持 OpenGL ES 2.0
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val configurationInfo = activityManager.deviceConfigurationInfo
     // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is 2.0.
     if (configurationInfo.reqGlEsVersion < 0x20000) {
      throw IllegalStateException("OpenGL ES 2.0 is not supported on this phone.")
      }
      pipeline = app.render.FilterPipeline()
      renderQueue = render.RenderQueue(pipeline)

  }
  fun requestRender(){
    glSurfaceView?.requestRender()
  }
  fun enqueueTask(runnable: Runnable){
    synchronized(renderQueue.tasks) {
   renderQueue.tasks.add(runnable)
    }
  }

}
