/*
 * Runs a list of BaseRenderFilter stages together with an alpha-blend two-input filter and a cache
 * GLFilter, keeping its own output size, quad buffers and pair of texture ids. onOutputSizeChanged
 * forwards a new size to every stage, the blend filter and the cache. swapAndClear alternates the
 * two ids on the bound framebuffer, and captureBitmap reads back whichever one previousTexture
 * holds. Deferred work enters runOnDraw under its lock, and runAll drains it.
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
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageAlphaBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter
import render.filter.GLFilter
import texture.TextureRotation

class FilterPipeline {
    @JvmField
    val filters: MutableList<BaseRenderFilter> = ArrayList()

      @JvmField
      val runOnDraw: Queue<Runnable> =  LinkedList ()
      @JvmField
      val  runOnStart: Queue<Runnable> =  LinkedList ();

    @JvmField
    var filterPairs = mutableListOf<Pair<Pair<String?, String?>, GPUXImageTwoInputFilter>>()
    @JvmField
    val blendFilter: GPUXImageTwoInputFilter = GPUXImageAlphaBlendFilter()
    @JvmField
    val blendCache = GLFilter()

    /**
     * Both ids start at -1, and here they change only through swapAndClear, which exchanges them.
     */
    @JvmField
    var currentTexture = -1
    @JvmField
    var previousTexture = -1
    @JvmField
    val  vertexBuffer: FloatBuffer;
    @JvmField
    val textureBuffer : FloatBuffer;
    @JvmField
    val flippedTextureBuffer : FloatBuffer;
    /**
     * 输出渲染的尺寸
     */
    @JvmField
    var outputWidth = 0
    @JvmField
    var outputHeight = 0
    @JvmField
    var pendingFrames = 0

    /**
     * Builds the same direct, native-order buffers as BaseRenderFilter's init, at 4 bytes per
     * float. textureBuffer uses getRotation(1, false, false) and flippedTextureBuffer uses (1,
     * false, true).
     */
    constructor(){
        vertexBuffer =
            ByteBuffer.allocateDirect(app.render.BaseRenderFilter.Companion.QUAD_VERTICES.size * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        vertexBuffer.put(app.render.BaseRenderFilter.Companion.QUAD_VERTICES)
        val textureBuffer = TextureRotation.getRotation(1, false, false)
        this.textureBuffer =
            ByteBuffer.allocateDirect(textureBuffer.size * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        this.textureBuffer.put(textureBuffer)
        val buffer = TextureRotation.getRotation(1, false, true)
        this.flippedTextureBuffer =
            ByteBuffer.allocateDirect(buffer.size * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
        this.flippedTextureBuffer.put(buffer)
    }
    /**
     * 将 [previousTexture] 的内容读取为 Bitmap
     */
    @WorkerThread
    fun captureBitmap( x : Int,  y : Int,  width : Int,  height : Int) : android.graphics.Bitmap{
        val size = Pair(x,y)
        // The local copy shadows the field, so the texture attached is the one previousTexture
        // named at the moment of the call.
        val currentTexture = previousTexture;
        val frameBuffer = IntArray(1)
        GLES20.glGenFramebuffers(1, frameBuffer, 0)
        val frameBufferId = frameBuffer[0];
        frameBuffer[0] = -1
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId)
        GLES20.glFramebufferTexture2D(
        GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
        GLES20.GL_TEXTURE_2D, currentTexture, GLES20.GL_NONE
        )
        val result = GlUtils.readBitmap(size, width, height);
        GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferId), GLES20.GL_NONE);
        // Binding 0 restores the default framebuffer, not any framebuffer bound before the call,
        // so callers drawing offscreen must rebind theirs.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    return result;

    }

    fun validateFilters(){
        if (filters.isEmpty()) {
            return
        }
        for (i in 0 until filters.size) {
            // 目前不做任何处理
        }



    }

    fun onOutputSizeChanged(x: Int, y: Int) {
        // A zero dimension returns before any field changes: (0, 1920) keeps the previous size and
        // leaves the stages untouched.
        if (x == 0 || y == 0) return
        this.outputWidth = x
        this.outputHeight = y
        for (filter in filters) {
            filter.onOutputSizeChanged(
                x,
                y
            )
        }

        val program = blendFilter.program
        
        // glUseProgram runs only for a real program id; the blend filter gets the size through its
        // fields, not through an onOutputSizeChanged call.
        if (program != -1) {
            // 设置当前的程序给系统
            GLES20.glUseProgram(program)
        }
        blendFilter.outputWidth = x
        
        blendFilter.outputHeight = y
        blendCache.onOutputSizeChanged(x, y)
    }
    fun runAll(queue: Queue<Runnable>){
        synchronized(
            queue
        ) {
            // Same drain as BaseRenderFilter.runAll: the lock is held while tasks run.
            while (!queue.isEmpty()) {
                queue.poll()?.run()
            }
        }
    }
    /**
     * Adds a runnable to the task queue.
     *
     * @param task the runnable
     */
    fun enqueueRunOnDraw(task: Runnable) {
        synchronized(
            runOnDraw
        ) { runOnDraw.add(task) }
    }
     /**
      * Needs a bound framebuffer; here the GL error check runs before the framebuffer status
      * check.
      */
     fun swapAndClear() {
        // 交换纹理，减少创建新纹理的消耗
        val temp: Int = currentTexture
        currentTexture = previousTexture
        previousTexture = temp
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, currentTexture, GLES20.GL_NONE
        )
        GlUtils.checkGlError()
        GlUtils.checkFramebufferStatus()
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GlUtils.checkGlError()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GlUtils.checkGlError()
    }
}
