package cutout2

import android.graphics.Bitmap
import com.telnovan.cam.cutout.view.CutOutView
import cutout.getMaskBitmap
import kotlinx.coroutines.CoroutineScope

internal class CutoutBitmapCoroutine(
    private val viewModel: CutOutViewModel,
    private val cutOutView: CutOutView,
    private val todo: (Bitmap) -> Unit
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Reading modelState.value creates the model on first access, and the clipped bitmap goes
        // straight to the callback.
        val bitmap = viewModel.modelState.value.getMaskBitmap(cutOutView)
        todo.invoke(bitmap)
    }
}
