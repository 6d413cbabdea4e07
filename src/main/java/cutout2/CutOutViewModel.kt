package cutout2

import androidx.lifecycle.ViewModel
import cutout.CutoutModel

class CutOutViewModel: ViewModel() {

    val modelState = lazy {
        CutoutModel()
    }

    override fun onCleared() {

        // Reading value creates the model here if it was never used, just so it can be released.
        val model = modelState.value

        model.segmentationModel?.release()
    }
}
