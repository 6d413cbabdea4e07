package capture

import androidx.camera.core.TorchState
import androidx.lifecycle.Observer
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity

/**
 * Follows the torch of the bound camera: the light button shows as selected while the torch is on.
 */
class FragmentObserver(
    private val activity: DortaDexCameraPreviewActivity,
    private val type: Int
) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        activity.findView(R.id.camera_light)?.isSelected = value == TorchState.ON
    }
}
