package app.cutout

import androidx.lifecycle.ViewModel
import cutout.CutoutModel

/**
 * 持有 CutoutModel 的 ViewModel
 */
class CutOutViewModel : ViewModel() {
    val state = lazy {
        CutoutModel()
    }

    override fun onCleared() {
        // Releases the segmenter when the ViewModel is cleared, only if the model was ever built.
        if (!state.isInitialized()) return
        state.value.segmenter?.close()
    }
}
