package app.edit.callbacks

import androidx.lifecycle.Observer
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView
import editing.SubjectType

/**
 * Keeps the area selector (all, person, scene) on the area that a tap on the canvas selected.
 */
class LayerQueueObserver(private val editActivity: EditActivity) : Observer<SubjectType> {
    override fun onChanged(value: SubjectType) {
        editActivity.findViewById<EditAreaSelectView>(R.id.area_select_view).selectTab(value.ordinal, false)
    }
}
