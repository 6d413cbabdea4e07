/*
 * Holds the panel's state: the art-filter theme group with children named Sketch removed, the
 * elements the slider changes, and the subject filter, ALL by default.
 */
package app.prisma

import androidx.lifecycle.ViewModel
import editing.SubjectType
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper
import jp.co.cyberagent.android.context.elements.PictureElement

class PrismaViewModel : ViewModel() {
    val filterLazy = lazy {
        val filter = ThemeStoreHelper.itemCache[EditFeatureType.ART_FILTER]
            ?: ThemeGroup(0, "", ArrayList())
        // 去掉 Sketch 滤镜
        for (index in filter.children.lastIndex downTo 0) {
            if (filter.children[index].name == "Sketch") {
                filter.children.removeAt(index)
            }
        }
        filter
    }

    val selectedElements = ArrayList<PictureElement>()

    var filterType: SubjectType = SubjectType.ALL
}
