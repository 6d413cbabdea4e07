package app.render

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper

/**
 * Queued on the renderer's task list: after a frame is drawn it reads the finished canvas, scales
 * it to fit maxWidth x maxHeight (times zoom / 100 when zoom is positive), turns it by rotation
 * degrees and hands it to the callback on the main thread.
 */
class BitmapExportTask(
    private val host: GLRenderHost,
    private val maxWidth: Int,
    private val maxHeight: Int,
    private val rotation: Int,
    private val zoom: Int,
    private val callback: (Bitmap) -> Unit
) : Runnable {
    override fun run() {
        val pipeline = host.pipeline
        val width = pipeline.outputWidth
        val height = pipeline.outputHeight
        val frame = pipeline.captureBitmap(width / 2, height / 2, width, height)
        var scale = minOf(maxWidth.toFloat() / frame.width, maxHeight.toFloat() / frame.height)
        if (zoom > 0) scale *= zoom / 100f
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postRotate(rotation.toFloat())
        val result = Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
