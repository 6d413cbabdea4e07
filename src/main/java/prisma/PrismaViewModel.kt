/*
 * Holds the prisma panel's state: the chosen subject type, the picture elements the strength
 * slider acts on, and the art-filter groups with any child named "Sketch" removed.
 */
package prisma

import androidx.lifecycle.ViewModel
import editing.SubjectType
import jp.co.cyberagent.android.context.elements.PictureElement
import app.themestore.ItemType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper

class PrismaViewModel : ViewModel() {
    var filterType: SubjectType = SubjectType.ALL

    //每次选择一个效果 都会更新这个list
    val selectedElements = ArrayList<PictureElement>()

    val artFilters by lazy {
        var allGroup = ThemeStoreHelper.groupCache[ItemType.ART_FILTER]
        if (allGroup != null) {
            // Walks backward so removeAt never shifts indices not yet visited.
            for (i in allGroup.children.size - 1 downTo 0) {
                val group = allGroup.children[i]
                if (group.name == "Sketch") {
                    allGroup.children.removeAt(i)
                }
            }
        } else {
            allGroup = ThemeGroup(0, "", ArrayList())
        }
        allGroup
    }
}
