/*
 * Calls initAndDrawBitmaps for the given cut-out view on the view model's CutoutModel, which is
 * created on first access.
 */
package cutout2

import com.telnovan.cam.cutout.view.CutOutView
import kotlinx.coroutines.CoroutineScope

internal class InitAndDrawCoroutine(
    private val viewModel: CutOutViewModel,
    private val cutoutView: CutOutView
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        with(viewModel.modelState.value) {
            initAndDrawBitmaps(cutoutView)
        }
    }
}
