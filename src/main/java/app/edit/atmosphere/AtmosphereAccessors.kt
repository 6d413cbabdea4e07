package app.edit.atmosphere

import app.themestore.ThemeCategory
import app.themestore.ThemeGroup
import app.themestore.ThemeItem
import com.telnovan.cam.widget.rect.RectResourceItemView

// The store models and the item view, under the accessor names the atmosphere panel calls.

fun ThemeItem.getId() = id

fun ThemeItem.getName() = name

fun ThemeItem.getThumbnailIconUrl() = thumbnailIconUrl

fun ThemeItem.getProgress() = progress

fun ThemeItem.setProgress(value: Float) {
    progress = value
}

fun ThemeItem.isVip() = isVip

fun ThemeItem.setVip(value: Boolean) {
    isVip = value
}

fun ThemeGroup.getChildren() = children

/** The atmosphere categories of the store, in strip order. */
val ThemeGroup.categories: ArrayList<ThemeCategory> get() = children

fun ThemeCategory.getChildren() = children

fun ThemeCategory.getName() = name

fun RectResourceItemView.setState(value: RectResourceItemView.ItemState) {
    state = value
}

fun RectResourceItemView.setItemName(value: String) {
    itemName = value
}

fun RectResourceItemView.setCurrentProgress(value: Int) {
    currentProgress = value
}
