package app.cutout

import android.graphics.Bitmap
import com.telnovan.cam.cutout.view.CutOutView
import cutout.MaskBitmapCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cutOutBitmapTask(
    viewModel: CutOutViewModel,
    cutOutView: CutOutView,
    todo: (Bitmap) -> Unit
) {
    val cutoutModel = viewModel.state.value
    val resultBitmap = withContext(Dispatchers.Default) {
        cutout.MaskBitmapCoroutine(cutOutView)
    }
    todo(resultBitmap)
}
