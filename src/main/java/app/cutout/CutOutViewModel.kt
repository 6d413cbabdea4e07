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
        // Releases the segmenter when the ViewModel is cleared. Reading state.value builds the
        // model first if needed.
        state.value.segmenter?.close()
    }
}
