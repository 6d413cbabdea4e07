/*
 * Turns a tap in the area selector into a layer choice. It records a tag in the art context's tag
 * history, updates the layer queue with the matching subject type, then asks the GL surface to
 * apply the selection.
 */
package app.edit.callbacks

import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView
import editing.SubjectType

/**
 * Edit 图层选择监听器
 */
class LayerSelectListener(
    private val editActivity: EditActivity
) : EditAreaSelectView.OnItemClickListener {

    /**
     * Positions 0, 1 and 2 map to ALL, PERSON and SCENE. Any other position pushes no history and
     * selects nothing, but dispatchSelectAction() still runs.
     */
    override fun onItemSelected(position: Int) {
        when (position) {
            0 -> {
                editActivity.artContext.tagHistory.update("layer_global")
                editActivity.artContext.layerQueue.update(SubjectType.ALL)
            }
            1 -> {
                editActivity.artContext.tagHistory.update("layer_mask")
                editActivity.artContext.layerQueue.update(SubjectType.PERSON)
            }
            2 -> {
                editActivity.artContext.tagHistory.update("layer_background")
                editActivity.artContext.layerQueue.update(SubjectType.SCENE)
            }
        }
        // Called after the history and queue updates, and also for unmapped positions.
        editActivity.findViewById<GLXSurfaceView>(R.id.glx_view).dispatchSelectAction()
    }
}
