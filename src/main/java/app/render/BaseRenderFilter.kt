/*
 * Base for a render stage that draws on the GL thread through a filter group and a source filter
 * into one of two textures of the same size. The two are swapped on each pass, so one receives
 * output while the other keeps the previous result. onOutputSizeChanged must run before
 * swapAndClear, because only it creates the texture pair. Work from other threads is queued with
 * enqueueRunOnDraw and drained by runAll.
 */
package app.render

import gl.GlUtils
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.Queue
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageFilterGroup
import render.filter.GLFilter
import texture.TextureRotation

abstract class BaseRenderFilter(@JvmField val tag : String){
  @JvmField var mOutputWidth = 0
  @JvmField var mOutputHeight = 0
  @JvmField
  // 滤镜组，存储滤镜
  var filterGroup: GPUXImageFilterGroup = GPUXImageFilterGroup()
  // 图源的滤镜
  @JvmField
  val sourceFilter: GLFilter = GLFilter()
  @JvmField val runOnDraw: Queue<Runnable> = LinkedList()
  @JvmField val runOnStart: Queue<Runnable> = LinkedList()
  @JvmField var mTextures =  -1
  @JvmField var mPreviousTexture = -1
  @JvmField val sVertexBuffer: FloatBuffer
  @JvmField val sTextureBuffer: FloatBuffer
  @JvmField val sFlippedTextureBuffer: FloatBuffer
  @WorkerThread
  abstract fun onDraw()
  /**
   * 初始化滤镜组与图源滤镜，然后调用 [onDraw]
   */
  @WorkerThread
  fun initAndDraw() {
    filterGroup.ensureInitialized()
    sourceFilter.ensureInitialized()
    onDraw()
  }


  /**
   * 释放
   */
  @WorkerThread
  open fun release() {
    filterGroup.destroy()
    sourceFilter.destroy()
  }

  /**
   * Sets the shader texture size.
   *
   * @param width  the width of the shader texture
   * @param height the height of the shader texture
   */
  @WorkerThread
  open fun onOutputSizeChanged(width: Int, height: Int) {
    mOutputWidth = width
    mOutputHeight = height
    filterGroup.onOutputSizeChanged(width, height)
    sourceFilter.onOutputSizeChanged(
      width,
      height
    )

    // 将我们的帧缓冲区纹理设置为与此相同大小
    // The pair made for the previous size is deleted first.
    if (mTextures != -1) {
      GLES20.glDeleteTextures(2, intArrayOf(mTextures, mPreviousTexture), 0)
    }
    val textures = IntArray(2)
    GLES20.glGenTextures(
      2,
      textures,
      GLES20.GL_NONE
    )
    for (i in 0..1) {
      GLES20.glBindTexture(
        GLES20.GL_TEXTURE_2D,
        textures[i]
      )
      // A null data pointer only reserves storage: at 1080 by 1920, RGBA at 4 bytes per pixel
      // takes 8,294,400 bytes per texture, and the contents start undefined.
      GLES20.glTexImage2D(
        GLES20.GL_TEXTURE_2D,
        0,
        GLES20.GL_RGBA,
        mOutputWidth,
        mOutputHeight,
        0,
        GLES20.GL_RGBA,
        GLES20.GL_UNSIGNED_BYTE,
        null
      )
      GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_MAG_FILTER,
        GLES20.GL_LINEAR.toFloat()
      )
      GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_MIN_FILTER,
        GLES20.GL_LINEAR.toFloat()
      )
      // OpenGL ES 2.0 treats a non-power-of-two texture as incomplete unless wrapping is
      // clamp-to-edge and minification uses no mipmaps, which these settings meet.
      GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_WRAP_S,
        GLES20.GL_CLAMP_TO_EDGE.toFloat()
      )
      GLES20.glTexParameterf(
        GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_WRAP_T,
        GLES20.GL_CLAMP_TO_EDGE.toFloat()
      )
      GLES20.glBindTexture(
        GLES20.GL_TEXTURE_2D,
        GLES20.GL_NONE
      )
    }
// 确定渲染滤镜可以绘画到纹理，并且下一个可以从中组合
    mTextures = textures[0]
    mPreviousTexture = textures[1]
  }


  /**
   * Adds a runnable to the task queue.
   *
   * @param task the runnable
   */
  fun enqueueRunOnDraw(task: Runnable) {
    // Locks the same queue object that runAll locks, so a task added from another thread during a
    // drain waits until that drain ends.
    synchronized(
      runOnDraw
    ) { runOnDraw.add(task) }
  }

  companion object {
    /**
     * Four x,y corners filling normalized device space, in the order a four-vertex triangle strip
     * needs to cover the whole viewport.
     */
    @JvmField
    val QUAD_VERTICES = floatArrayOf(
      -1.0f, -1.0f, // 左下角
      1.0f, -1.0f, // 右下角
      -1.0f, 1.0f, // 左上角
      1.0f, 1.0f // 右上角
    )
  }

  /**
   * Initializes the filter
   */
  init {
    // Each float takes 4 bytes, so 8 vertex floats need 32 bytes; direct, native-order memory lets
    // GL read it. Each put leaves the position at the end, and nothing here rewinds it.
    sVertexBuffer = ByteBuffer.allocateDirect(
      QUAD_VERTICES.size * 4
    )
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
    sVertexBuffer.put(QUAD_VERTICES)
    val textureBuffer = TextureRotation.getRotation(
      1,
      false,
      false
    )
    ByteBuffer.allocateDirect(
      textureBuffer.size * 4
    )
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
      .put(textureBuffer)
    var buffer = TextureRotation.getRotation(
      1, false,
      true
    )
    sTextureBuffer = ByteBuffer.allocateDirect(
      buffer.size * 4
    )
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
    sTextureBuffer.put(buffer)
    buffer = TextureRotation.getRotation(
      1, true,
      true
    )
    sFlippedTextureBuffer = ByteBuffer.allocateDirect(
      buffer.size * 4
    )
      .order(ByteOrder.nativeOrder())
      .asFloatBuffer()
    sFlippedTextureBuffer.put(buffer)
  }
  /**
   * Attaches the newly swapped texture to whatever framebuffer is bound, so one must be bound
   * first; clearing to all zeros leaves it transparent black for the next draw.
   */
  fun swapAndClear() {
    // 交换纹理，减少创建新纹理的消耗
    val temp: Int = mTextures
    mTextures = mPreviousTexture
    mPreviousTexture = temp
    GLES20.glFramebufferTexture2D(
      GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
      GLES20.GL_TEXTURE_2D, mTextures, GLES20.GL_NONE
    )
    GlUtils.checkFramebufferStatus()
    GlUtils.checkGlError()
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
    GlUtils.checkGlError()
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    GlUtils.checkGlError()
  }
  /**
   * The lock is held while tasks run and the loop rechecks emptiness, so a task that enqueues more
   * work on this thread has it run in the same drain.
   */
  fun runAll(queue: Queue<Runnable>) {
    synchronized(queue) {
      while (!queue.isEmpty()) {
        queue.poll()?.run()
      }
    }
  }

  /**
   * With three merged filters, each receives onTextureChanged with 0, 1 and 2 in list order.
   */
  fun assignIndexes(){
    var index = 0;
    // Indexes start at 0 and follow the order of filterGroup.mergedFilters.
    for (filter in filterGroup.mergedFilters) {
      filter.onTextureChanged(index++)
    }
  }
}
