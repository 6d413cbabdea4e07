package filter

import androidx.lifecycle.Observer
import app.common.LogUtils
import editing.SubjectType

/**
 * Follows the scope chosen in EditAreaSelectView (ArtSession.layerQueue). An unchanged scope is
 * ignored; a hidden panel stores the new scope without refreshing.
 */
class LayerObserver(private val fragment: FilterFragment) : Observer<SubjectType> {
    override fun onChanged(value: SubjectType) {
        if (fragment.viewModel.filterType != value) {
            LogUtils.log("FilterViewModel", "当前选中的layer 为 $value")
            fragment.viewModel.filterType = value
            if (!fragment.isHidden) {
                fragment.updateSelection()
            }
        }
    }
}
