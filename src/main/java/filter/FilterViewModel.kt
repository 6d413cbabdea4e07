/*
 * Holds the filter panel's state: the subject scope that new filters target, the canvas elements
 * the intensity bar drives, and the cached filter group, which falls back to an empty group. It
 * also defines the callback through which a bitmap load reports back.
 */
package filter

import androidx.lifecycle.ViewModel
import app.resource2.LookUpResource
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import editing.SubjectType
import jp.co.cyberagent.android.context.elements.LookupElement

class FilterViewModel : ViewModel() {
    var filterType: SubjectType = SubjectType.ALL
    val selectedElements = arrayListOf<LookupElement>()

    val resource: ThemeGroup by lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.NORMAL_FILTER] ?: ThemeGroup(0, "", arrayListOf())
    }

    interface LoadCallback {
        fun onProgress(progress: Int)
        fun onError()
        fun onSuccess(lookUpResource: LookUpResource)
    }
}
