package cutout2

import androidx.lifecycle.ViewModel
import cutout.CutoutModel

class CutOutViewModel: ViewModel() {

    val modelState = lazy {
        CutoutModel()
    }

    override fun onCleared() {

        // Release the model only if it was ever created.
        if (!modelState.isInitialized()) return
        val model = modelState.value

        model.segmentationModel?.release()
    }
}
