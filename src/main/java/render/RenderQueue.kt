package render

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.render.BaseRenderFilter
import app.render.FilterPipeline
import gl.GlUtils
import java.util.LinkedList
import java.util.Queue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import jp.co.cyberagent.android.gpuimage.filter.GPUXImagePictureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoPictureFilter

/**
 * The renderer of the edit canvas. Each frame draws every layer of the pipeline into its own
 * texture, blends the layers pair by pair through the pipeline's mixtures, shows the result and
 * then runs the queued tasks (such as a bitmap export), which read the finished frame.
 */
class RenderQueue(val pipeline: FilterPipeline) : GLSurfaceView.Renderer {

    val tasks: Queue<Runnable> = LinkedList()

    /** Called on the GL thread after each frame that drew the canvas. */
    var onFrameDrawn: (() -> Unit)? = null

    private var frameBuffer = 0
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val buffers = IntArray(1)
        GLES20.glGenFramebuffers(1, buffers, 0)
        frameBuffer = buffers[0]
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        GLES20.glViewport(0, 0, width, height)
        if (width == 0 || height == 0) return
        pipeline.onOutputSizeChanged(width, height)
        // The pipeline's own pair of textures, into which the mixtures blend the layers.
        val textures = IntArray(2)
        if (pipeline.currentTexture != -1) {
            GLES20.glDeleteTextures(2, intArrayOf(pipeline.currentTexture, pipeline.previousTexture), 0)
        }
        GLES20.glGenTextures(2, textures, 0)
        for (texture in textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        pipeline.currentTexture = textures[0]
        pipeline.previousTexture = textures[1]
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        pipeline.runAll(pipeline.runOnDraw)
        if (pipeline.outputWidth == 0 || pipeline.outputHeight == 0 || pipeline.currentTexture == -1) {
            runTasks()
            return
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        GLES20.glViewport(0, 0, pipeline.outputWidth, pipeline.outputHeight)
        val layerTextures = HashMap<String, Int>()
        for (layer in pipeline.filters) {
            layerTextures[layer.tag] = drawLayer(layer)
        }
        // The mixtures blend in order; a null side of a pair means the result so far.
        pipeline.swapAndClear()
        var result = pipeline.previousTexture
        var hasResult = false
        for ((layerPair, blendFilter) in pipeline.filterPairs) {
            val base = layerPair.first?.let { layerTextures[it] } ?: if (hasResult) result else -1
            val top = layerPair.second?.let { layerTextures[it] } ?: if (hasResult) result else -1
            if (base == -1 && top == -1) continue
            pipeline.swapAndClear()
            blendFilter.ensureInitialized()
            blendFilter.secondTexture = top
            blendFilter.onDraw(base, pipeline.vertexBuffer, pipeline.textureBuffer)
            result = pipeline.currentTexture
            hasResult = true
        }
        // The finished frame is left in previousTexture, where captureBitmap reads it.
        if (result != pipeline.previousTexture) {
            val temp = pipeline.currentTexture
            pipeline.currentTexture = pipeline.previousTexture
            pipeline.previousTexture = temp
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        if (hasResult) {
            pipeline.blendCache.onDraw(pipeline.previousTexture, pipeline.vertexBuffer, pipeline.flippedTextureBuffer)
        }
        GlUtils.checkGlError()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        runTasks()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        onFrameDrawn?.invoke()
    }

    /**
     * Draws one layer's elements into its texture pair and returns the texture holding the
     * result. Pictures and stickers are laid over what is there; other filters work on it.
     */
    private fun drawLayer(layer: BaseRenderFilter): Int {
        layer.runAll(layer.runOnDraw)
        // Makes sure the layer's filters exist, then lets the layer draw its own part.
        layer.initAndDraw()
        layer.swapAndClear()
        for (filter in layer.filterGroup.mergedFilters) {
            filter.ensureInitialized()
            if (filter is GPUXImagePictureFilter || filter is GPUXImageTwoPictureFilter) {
                GLES20.glEnable(GLES20.GL_BLEND)
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                filter.onDraw(layer.mPreviousTexture, layer.sVertexBuffer, layer.sTextureBuffer)
                GLES20.glDisable(GLES20.GL_BLEND)
            } else {
                layer.swapAndClear()
                filter.onDraw(layer.mPreviousTexture, layer.sVertexBuffer, layer.sTextureBuffer)
            }
        }
        return layer.mTextures
    }

    private fun runTasks() {
        synchronized(tasks) {
            while (!tasks.isEmpty()) {
                tasks.poll()?.run()
            }
        }
    }

}
