package edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResetBackgroundCoroutine(
    private val viewModel: EditViewModel,
    private val bitmap: Bitmap,
    private val todo: (Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val whAndRotate = withContext(Dispatchers.Default) {
            BitmapSizeCoroutine(bitmap, viewModel).invoke()
        }
        val canvasWidth = whAndRotate.first
        val canvasHeight = whAndRotate.second
        val isLogoWidth = whAndRotate.third
        // The constructor bitmap only sets the canvas size, and this local shadows it. The image
        // that actually gets scaled is the state's origin bitmap.
        var bitmap = viewModel.editState.getOriginBitmap()
        val width = bitmap.width
        val height = bitmap.height
        // A zero width or height skips scaling, and so does a size that already matches. In either
        // case the origin instance itself becomes the thumbnail.
        if (width != 0 && height != 0 && (width != canvasWidth || height != canvasHeight)) {
            val matrix = Matrix()
            matrix.setRectToRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat()),
                Matrix.ScaleToFit.FILL
            )
            bitmap =
                Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }
        viewModel.editState.thumbnailBitmap = bitmap
        todo(isLogoWidth)
    }
}
