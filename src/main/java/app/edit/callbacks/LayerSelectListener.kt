package app.edit.callbacks

import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import layer.LayerType

/**
 * Edit 图层选择监听器
 */
class LayerSelectListener(
    private val editActivity: EditActivity
) : EditAreaSelectView.OnItemClickListener {

    /**
     * Positions 0, 1 and 2 map to ALL, PERSON and SCENE. Any other position pushes no history and
     * selects nothing, but m() still runs.
     */
    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                editActivity.canvasManager.history.push("layer_global")
                editActivity.canvasManager.layerSelector.select(LayerType.ALL)
            }
            1 -> {
                editActivity.canvasManager.history.push("layer_mask")
                editActivity.canvasManager.layerSelector.select(LayerType.PERSON)
            }
            2 -> {
                editActivity.canvasManager.history.push("layer_background")
                editActivity.canvasManager.layerSelector.select(LayerType.SCENE)
            }
        }
        editActivity.findViewById<GLXSurfaceView>(R.id.glx_view).m()
    }
}
