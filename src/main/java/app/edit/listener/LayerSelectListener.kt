/*
 * Maps an area-select index to a canvas layer. It posts a layer tag and sets the matching
 * SubjectType on the canvas manager's listeners, then calls m() on the GL view.
 */
package app.edit.listener

import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import editing.SubjectType
import jp.co.cyberagent.android.gpuimage.GLXSurfaceView

class LayerSelectListener(private val activity: EditActivity) : EditAreaSelectView.OnItemClickListener {
    override fun onItemSelected(index: Int) {
        // Index 2, for example, gives tag "layer_background" and SubjectType.SCENE. Indices
        // outside 0 to 2 update nothing but still reach the call below.
        when (index) {
            0 -> {
                // 全局编辑
                activity.canvasManager.tags.updateValue("layer_global")
                activity.canvasManager.listeners.setSubjectType(SubjectType.ALL)
            }
            1 -> {
                // 人物编辑
                activity.canvasManager.tags.updateValue("layer_mask")
                activity.canvasManager.listeners.setSubjectType(SubjectType.PERSON)
            }
            2 -> {
                // 背景编辑
                activity.canvasManager.tags.updateValue("layer_background")
                activity.canvasManager.listeners.setSubjectType(SubjectType.SCENE)
            }
        }

        activity.findViewById<GLXSurfaceView>(R.id.glx_view).m()
    }
}
