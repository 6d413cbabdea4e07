/*
 * Keeps an ordered list of BaseGpuFilter plus a blend filter, an output filter, two texture ids
 * used in turn and runnable queues. onSizeChanged passes each valid size to every filter, the
 * blend filter and the output filter. captureBitmap turns previousTexture into a Bitmap through a
 * temporary framebuffer. swapTextures alternates currentTexture and previousTexture on whichever
 * framebuffer is bound. Its queues use the same lock-on-queue rule as BaseGpuFilter.
 */
package app.overlay

import android.graphics.Bitmap
import android.opengl.GLES20
import com.google.android.play.core.assetpacks.c2_2
import ab.o_2
import androidx.annotation.WorkerThread
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageAlphaBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter
import gpufilter.ElementParams
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue

class GpuFilterChain {

  var width: Int = 0
  var height: Int = 0
  val filters: MutableList<BaseGpuFilter> = ArrayList()
  val runOnDraw: Queue<Runnable> = LinkedList()
  val runOnDrawEnd: Queue<Runnable> = LinkedList()

  // For multiple filter and blend filter output.
  var filterPairs = mutableListOf<Pair<Pair<String, String>, GPUXImageTwoInputFilter>>()
  /**
   * Declared as a two-input filter, and onSizeChanged also uses it as an ElementParams.
   */
  val blendFilter: GPUXImageTwoInputFilter = GPUXImageAlphaBlendFilter()
  val outputFilter: ElementParams = ElementParams()
  var frameBuffer: Int = 0
  var currentTexture = -1
  var previousTexture = -1

  val vertexBuffer = ByteBuffer.allocateDirect(BaseGpuFilter.CUBE_VERTICES.size * 4)
    .order(ByteOrder.nativeOrder())
    .asFloatBuffer()
    .apply { put(BaseGpuFilter.CUBE_VERTICES) }
  /**
   * These are direct native-order buffers like BaseGpuFilter's. put leaves each position at the
   * end.
   */
  val textureBuffer = o_2.w(1, false, false).let { data ->
    ByteBuffer.allocateDirect(data.size * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .apply { put(data) }
  }
  val flippedTextureBuffer = o_2.w(1, false, true).let { data ->
    ByteBuffer.allocateDirect(data.size * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .apply { put(data) }
  }

  /**
   * The temporary framebuffer is deleted after reading. Binding 0 afterwards leaves the default
   * framebuffer bound, not whatever was bound before the call.
   */
  @WorkerThread
  fun captureBitmap(centerX: Int, centerY: Int, realWidth: Int, realHeight: Int): Bitmap {
    val centerPoint = Pair(centerX, centerY)
    val texture = previousTexture
    // Read from previousTexture through a temporary framebuffer.
    val frameBuffers = IntArray(1)
    GLES20.glGenFramebuffers(1, frameBuffers, 0)
    val tempFrameBuffer = frameBuffers[0]
    frameBuffers[0] = -1
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBuffer)
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0)
    val bitmap = c2_2.t(centerPoint, realWidth, realHeight)
    GLES20.glDeleteFramebuffers(1, intArrayOf(tempFrameBuffer), 0)
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    return bitmap
  }

  fun checkFilters() {
    if (filters.isNullOrEmpty()) return
    filters.forEachIndexed { index, filter ->
      filter.apply {
        if (index != filters.size - 1) {
          // Intentionally empty.
        }
      }
    }
  }

  /**
   * A zero in either dimension, such as (1080, 0), returns with the old size kept. Filters resize
   * first, and each one recreates its texture pair.
   */
  fun onSizeChanged(newWidth: Int, newHeight: Int) {
    if (newWidth == 0 || newHeight == 0) return
    width = newWidth
    height = newHeight
    filters.forEach {
      it.resize(newWidth, newHeight)
    }
    val blend: ElementParams = blendFilter
    val programId = blend.programId
    // -1 means the blend program does not exist, so no program is made current.
    if (programId != -1) {
      GLES20.glUseProgram(programId)
    }
    // The blend size is stored straight into its fields, not through onOutputSizeChanged.
    blend.outputWidth = newWidth
    blend.outputHeight = newHeight
    outputFilter.onOutputSizeChanged(newWidth, newHeight)
  }

  fun runOnDraw(runnable: Runnable) {
    synchronized(runOnDraw) { runOnDraw.add(runnable) }
  }

  /**
   * The lock is held while tasks run, and tasks added to the same queue during the drain run
   * before it returns.
   */
  fun runAll(queue: Queue<Runnable>) {
    synchronized(queue) {
      while (!queue.isEmpty()) {
        queue.poll()?.run()
      }
    }
  }

  /**
   * Example: current 3 and previous 4 become current 4 and previous 3. The new current texture is
   * attached and cleared, and the last result stays in previousTexture for captureBitmap.
   */
  fun swapTextures() {
    var temp = currentTexture
    currentTexture = previousTexture
    previousTexture = temp
    val textureType = GLES20.GL_TEXTURE_2D
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, currentTexture, 0)
    c2_2.d()
    c2_2.e()

    GLES20.glClearColor(0f, 0f, 0f, 0f)
    c2_2.d()
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    c2_2.d()
  }
}
