package edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import app.graphics.BitmapUtils
import cutout.segmentationCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InitMaskCoroutine(
    private val viewModel: EditViewModel,
    private val todo: (Int, Int) -> Unit
) {
    suspend operator fun invoke() {
        val bitmapSrc = viewModel.editState.getOriginBitmap()
        // This call also writes canvasWidth and canvasHeight into editState as a side effect.
        val size = withContext(Dispatchers.Default) { BitmapSizeCoroutine(bitmapSrc, viewModel).invoke() }
        val canvasWidth = size.first
        val canvasHeight = size.second
        var resultBitmap = viewModel.editState.getOriginBitmap()
        val width = resultBitmap.width
        val height = resultBitmap.height
        if (width != 0 && height != 0 && (width != canvasHeight || height != canvasWidth)) {
            val matrix = Matrix()
            matrix.setRectToRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat()),
                Matrix.ScaleToFit.FILL
            )
            // The filter flag set to true smooths the pixels as they are resampled.
            resultBitmap =
                Bitmap.createBitmap(resultBitmap, 0, 0, width, height, matrix, true)
        }
        // The mask comes from the unscaled origin, so the next line resizes it to the canvas
        // dimensions.
        val (_, maskResult) = viewModel.processor.segmentationCoroutine(viewModel.editState.getOriginBitmap())
        val maskImage = BitmapUtils.scaleBitmap2(maskResult, canvasWidth, canvasHeight)
        val maskExpand = BitmapUtils.pad(maskImage)
        val maskBlur = viewModel.processor.blurBitmap(10f, maskExpand)
        // keep only the pixels of the source that lie inside the blurred mask
        val mode = PorterDuff.Mode.SRC_IN
        // The output takes the size of resultBitmap, so it matches the canvas only when the
        // scaling branch ran.
        val maskBitmap = Bitmap.createBitmap(resultBitmap.width, resultBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(maskBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        // The order matters here: the mask is drawn first as the destination. SRC_IN then keeps
        // each source pixel in proportion to the mask's alpha at that spot, so the blurred edge
        // becomes a soft cutout.
        canvas.drawBitmap(maskBlur, 0f, 0f, paint)
        paint.xfermode = PorterDuffXfermode(mode)
        canvas.drawBitmap(resultBitmap, 0f, 0f, paint)
        viewModel.editState.thumbnailBitmap = resultBitmap
        viewModel.editState.maskBitmap = maskBitmap
        todo(canvasWidth, canvasHeight)

    }
}
