/*
 * Builds index maps for the palette page from the cached ATMOSPHERE theme group, or from an empty
 * group when none is cached. init numbers a flat list starting at 1. Each group takes one index
 * for its header button, then one index per item. Because init reads atmosphere, the lazy value is
 * resolved at construction.
 */
package palette

import androidx.lifecycle.ViewModel
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper

class PaletteViewModel: ViewModel() {

    // 获取颜色面板页面的ThemeGroup
    val atmosphere by lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.ATMOSPHERE]
            ?: ThemeGroup(0, "", arrayListOf())
    }

    // 组 -> 起始下标
    val groupStartIndex = mutableMapOf<Int, Int>()

    // 下标 -> 组
    val indexToGroup = mutableMapOf<Int, Int>()

    // 颜色 -> 下标
    val codeToIndex = mutableMapOf<Int, Int>()

    // <组，下标> -> 标签
    val indexLabels = mutableMapOf<Pair<Int, Int>, String>()

    init {
        var index = 1
        atmosphere.children.forEachIndexed { groupIndex, itemGroup ->
            // 记录组起始下标
            if (groupStartIndex[groupIndex] == null) {
                // The header index is always set first, so the item-level check never replaces it.
                groupStartIndex[groupIndex] = index
            }

            // 为组按钮分配下标
            indexToGroup[index] = groupIndex
            index++

            itemGroup.children.forEach { item ->
                // 记录组起始下标
                if (groupStartIndex[groupIndex] == null) {
                    groupStartIndex[groupIndex] = index
                }

                // 为项目分配下标
                indexToGroup[index] = groupIndex
                // For example, groups A{5,7} and B{9} give A header 1 and items 2,3, then B header
                // 4 and item 5. That yields codeToIndex {5:2, 7:3, 9:5}. If an id repeats, its
                // last index is kept.
                codeToIndex[item.id] = index
                indexLabels[groupIndex to index] = item.id.toString()
                index++
            }

        }

    }

}
