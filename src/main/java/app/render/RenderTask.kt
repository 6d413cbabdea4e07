package app.render

import android.graphics.Bitmap

/**
 * Queued on the renderer's task list: after the next frame it reads the whole drawn canvas and
 * hands it to the callback (on the GL thread).
 */
class RenderTask(private val host: GLRenderHost, private val callback: (Bitmap) -> Unit) : Runnable {
    override fun run() {
        val pipeline = host.pipeline
        val width = pipeline.outputWidth
        val height = pipeline.outputHeight
        callback(pipeline.captureBitmap(width / 2, height / 2, width, height))
    }
}
