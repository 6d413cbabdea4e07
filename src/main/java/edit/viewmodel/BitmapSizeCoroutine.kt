/*
 * Computes a size that fits the bitmap inside the editState bounds given by opacity (width) and
 * strength (height) while keeping the bitmap's aspect ratio. It stores that size as the state's
 * canvas size and returns width, height and whether the width was the side fixed to the bounds.
 */
package edit.viewmodel

import android.graphics.Bitmap

internal class BitmapSizeCoroutine(
    private val bitmap: Bitmap,
    private val viewModel: EditViewModel
) {
    operator fun invoke(): Triple<Int, Int, Boolean> {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val ratioBitmap = width / height
        val state = viewModel.editState
        val ratioCanvas = state.opacity / state.strength
        // fit the bitmap into the canvas bounds while keeping its aspect ratio
        val isLogoWidth = ratioBitmap >= ratioCanvas
        val origWidth: Int
        val origHeight: Int
        // Example: a 2000x1000 bitmap (ratio 2) in 800x600 bounds (ratio 1.33) fixes the width at
        // 800 and gives a height of 800*1000/2000 = 400, with toInt truncating any fraction.
        if (isLogoWidth) {
            origWidth = state.opacity.toInt()
            origHeight = (origWidth * height / width).toInt()
        } else {
            origHeight = state.strength.toInt()
            origWidth = (origHeight * width / height).toInt()
        }
        viewModel.editState.canvasWidth = origWidth
        viewModel.editState.canvasHeight = origHeight
        return Triple(origWidth, origHeight, isLogoWidth)
    }
}
