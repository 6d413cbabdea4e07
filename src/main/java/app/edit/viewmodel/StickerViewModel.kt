package app.edit.viewmodel

import androidx.lifecycle.ViewModel
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeStoreHelper

/**
 * The sticker store of the sticker panel, with the lookups the panel scrolls by: for each group
 * (strip index) the position of its first item, and for each sticker id its (group, position).
 */
class StickerViewModel : ViewModel() {

    /** Read once; an empty group when the store has no sticker cache yet. */
    private val stickerGroup: ThemeGroup by lazy {
        ThemeStoreHelper.itemCache[EditFeatureType.STICKER] ?: ThemeGroup(0, "", arrayListOf())
    }

    val indexToId = mutableMapOf<Int, Int>()
    val idToPair = mutableMapOf<Int, Pair<Int, Int>>()

    init {
        stickerGroup.children.forEachIndexed { groupIndex, category ->
            indexToId[groupIndex] = 0
            category.children.forEachIndexed { position, item ->
                // A sticker listed twice keeps the place of its last occurrence.
                idToPair[item.id] = Pair(groupIndex, position)
            }
        }
    }

    fun getThemeData(): ThemeGroup = stickerGroup
}
