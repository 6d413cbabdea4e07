package rect.picker

import android.view.View
import com.telnovan.cam.widget.rect.RectResourceItemView

// The item view's state, name and progress, under the setter names the picker adapters call.

fun RectResourceItemView.setState(value: RectResourceItemView.ItemState) {
    state = value
}

fun RectResourceItemView.setItemName(value: String) {
    itemName = value
}

fun RectResourceItemView.setCurrentProgress(value: Int) {
    currentProgress = value
}

/** The click of an item row: records the click and reports a new selection (ItemClickAction). */
class ItemClickListener(
    adapter: RectResourceAdapter,
    position: Int,
    item: app.themestore.ThemeItem
) : View.OnClickListener {
    private val action = ItemClickAction(adapter, position, item)

    override fun onClick(v: View?) = action()
}

/** A tapped group tag scrolls the item strip to that group's header. */
class ThemeTagClickListener(private val binder: ThemeStoreBinder) : ThemeTagAdapter.TagClickListener {
    override fun onTagSelected(group: Int, item: Int) {
        binder.smoothScrollToItem(binder.groupIndexToPosition[group] ?: 0)
    }
}
