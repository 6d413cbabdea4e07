package app.edit.callbacks

import androidx.lifecycle.Observer
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

/**
 * Follows the selected layer: going back to the whole picture hides every element's cover.
 */
class TagHistoryObserver(private val editActivity: EditActivity) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == "layer_global") {
            editActivity.findViewById<GLXSurfaceView>(R.id.glx_view).hideAllLayers()
        }
    }
}
