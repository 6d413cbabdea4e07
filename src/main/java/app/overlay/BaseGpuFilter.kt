/*
 * Holds the GL state for one drawing step: a filter group, an ElementParams, two runnable queues
 * and a pair of RGBA textures used in turn as the render target. The constructor fills direct
 * float buffers with the quad corners and texture coordinate arrays. resize creates the texture
 * pair that swapTextures alternates between. draw runs the group, then the element params, then
 * the subclass's drawFrame, all on the GL worker thread. Both queues are guarded by locking on the
 * queue object itself.
 */
package app.overlay

import ab.o_2
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import com.google.android.play.core.assetpacks.c2_2
import gpufilter.ElementParams
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageFilterGroup
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.Queue

/***************************************************************************************************
 * Base Filter with display input and output.
 **************************************************************************************************/
abstract class BaseGpuFilter(val tag: String) {

  /**
   * Its list n is read by assignFilterIndices, and every entry must be an ElementParams.
   */
  var filterGroup: GPUXImageFilterGroup
  val baseFilter: ElementParams

  /**
   * Filled from any thread through runOnDraw and emptied by runAll, with both locking on the
   * queue.
   */
  val runOnDraw: Queue<Runnable>
  val runOnDrawEnd: Queue<Runnable>

  /**
   * -1 means no texture has been made yet, and resize checks this before deleting an old pair.
   */
  var outputTexture = -1
  var previousTexture = -1
  var outputWidth: Int
  var outputHeight: Int

  /**
   * These are direct buffers in native byte order, 4 bytes per float, so GL can read them. put
   * leaves each position at the end, so a reader must set the position back to 0 first.
   */
  val vertexBuffer: FloatBuffer
  val textureBuffer: FloatBuffer
  val flippedTextureBuffer: FloatBuffer

  init {
    runOnDraw = LinkedList()
    runOnDrawEnd = LinkedList()
    outputWidth = 0
    outputHeight = 0
    filterGroup = GPUXImageFilterGroup()
    baseFilter = ElementParams()

    // CUBE_VERTICES holds 8 floats, so this allocates 32 bytes.
    val bytes = CUBE_VERTICES
    vertexBuffer = ByteBuffer.allocateDirect(bytes.size * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .also { it.put(bytes) }

    val data1 = o_2.w(1, false, false)
    // Built but not kept.
    ByteBuffer.allocateDirect(data1.size * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .also { it.put(data1) }

    val data2 = o_2.w(1, false, true)
    textureBuffer = ByteBuffer.allocateDirect(data2.size * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .also { it.put(data2) }

    val data3 = o_2.w(1, true, true)
    flippedTextureBuffer = ByteBuffer.allocateDirect(data3.size * 4)
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .also { it.put(data3) }
  }

  /**
   * The order is fixed: the group first, then baseFilter, then the subclass frame.
   */
  @WorkerThread
  fun draw() {
    filterGroup.a()
    baseFilter.onInit()
    drawFrame()
  }

  @WorkerThread
  abstract fun drawFrame()

  @WorkerThread
  open fun release() {
    filterGroup.c()
    baseFilter.onRelease()
  }

  /**
   * Each entry gets its list position as output index, so the third filter gets 2. An entry that
   * is not an ElementParams throws ClassCastException.
   */
  fun assignFilterIndices() {
    filterGroup.n.forEachIndexed { index, filterObject ->
      val gpujfFilter = filterObject as ElementParams
      gpujfFilter.onSetOutputIndex(index)
    }
  }

  /**
   * Zero sizes are not rejected here. GpuFilterChain.onSizeChanged filters them out before
   * calling.
   */
  @WorkerThread
  open fun resize(width: Int, height: Int) {
    outputWidth = width
    outputHeight = height
    filterGroup.h(width, height)
    baseFilter.onOutputSizeChanged(width, height)

    // Two same-sized RGBA textures, swapped by swapTextures. null pixels allocates storage without
    // uploading data. The pair made for the previous size is deleted first.
    if (outputTexture != -1) {
      GLES20.glDeleteTextures(2, intArrayOf(outputTexture, previousTexture), 0)
    }
    val textures = IntArray(2)
    GLES20.glGenTextures(2, textures, 0)

    // Both textures get linear filtering and clamp-to-edge wrapping. Unbinding at the end leaves
    // no texture bound.
    for (i in 0 until 2) {
      val texId = textures[i]
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId)
      GLES20.glTexImage2D(
        /*target*/ GLES20.GL_TEXTURE_2D,
        /*level*/ 0,
        /*internalFormat*/ GLES20.GL_RGBA,
        /*width*/ outputWidth,
        /*height*/ outputHeight,
        /*border*/ 0,
        /*format*/ GLES20.GL_RGBA,
        /*type*/ GLES20.GL_UNSIGNED_BYTE,
        /*pixels*/ null)

      GLES20.glTexParameterf(
        /*target*/ GLES20.GL_TEXTURE_2D,
        /*pname*/ GLES20.GL_TEXTURE_MAG_FILTER,
        /*param*/ GLES20.GL_LINEAR.toFloat())

      GLES20.glTexParameterf(
        /*target*/ GLES20.GL_TEXTURE_2D,
        /*pname*/ GLES20.GL_TEXTURE_MIN_FILTER,
        /*param*/ GLES20.GL_LINEAR.toFloat())

      GLES20.glTexParameterf(
        /*target*/ GLES20.GL_TEXTURE_2D,
        /*pname*/ GLES20.GL_TEXTURE_WRAP_S,
        /*param*/ GLES20.GL_CLAMP_TO_EDGE.toFloat())

      GLES20.glTexParameterf(
        /*target*/ GLES20.GL_TEXTURE_2D,
        /*pname*/ GLES20.GL_TEXTURE_WRAP_T,
        /*param*/ GLES20.GL_CLAMP_TO_EDGE.toFloat())

      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    // textures[0] becomes the draw target and textures[1] the previous frame.
    outputTexture = textures[0]
    previousTexture = textures[1]
  }

  fun runOnDraw(runnable: Runnable) {
    synchronized(runOnDraw) {
      runOnDraw.add(runnable)
    }
  }

  /**
   * The lock is held while tasks run, so a runOnDraw from another thread waits until the drain
   * ends. A task that adds to the same queue is run in this same drain.
   */
  fun runAll(queue: Queue<Runnable>) {
    synchronized(queue) {
      while (!queue.isEmpty()) {
        queue.poll()?.run()
      }
    }
  }

  /**
   * Example: output 5 and previous 6 become output 6 and previous 5. The last result stays in
   * previousTexture while the new target is attached to the bound framebuffer and cleared to
   * transparent black.
   */
  fun swapTextures() {
    val temp = outputTexture
    outputTexture = previousTexture
    previousTexture = temp
    val textureType = GLES20.GL_TEXTURE_2D
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureType, outputTexture, 0)
    c2_2.e()
    c2_2.d()

    GLES20.glClearColor(0f, 0f, 0f, 0f)
    c2_2.d()
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    c2_2.d()
  }

  /**
   * The four clip-space corners of a full-screen quad, in triangle-strip order.
   */
  companion object {
    @JvmField
    val CUBE_VERTICES = floatArrayOf(
      -1.0f, -1.0f,
      1.0f, -1.0f,
      -1.0f, 1.0f,
      1.0f, 1.0f
    )
  }
}
