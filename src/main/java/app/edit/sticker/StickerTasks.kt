package app.edit.sticker

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R

/**
 * The category strip is not laid out yet (the page is hidden): it only jumps to the item, as the
 * scene page's pending scroll does.
 */
class ScrollRetryTask(private val fragment: StickerFragment, private val position: Int) : Runnable {
    override fun run() {
        fragment.view?.findViewById<RecyclerView>(R.id.rlv_resource)?.scrollToPosition(position)
    }
}

/**
 * Posted on ll_stickers after layout: records where each category's row starts inside the
 * scrolling strip (the first 64dp in, each next one after the previous row's width) and clears
 * the category selection.
 */
class ToolAdapter(private val fragment: StickerFragment) : Runnable {
    override fun run() {
        if (fragment.groupIds.size != fragment.groupRecyclerViews.size) {
            fragment.groupIds.clear()
            var offset = 0
            for (i in fragment.groupRecyclerViews.indices) {
                offset = if (i == 0) {
                    (Resources.getSystem().displayMetrics.density * 64 + 0.5f).toInt()
                } else {
                    offset + fragment.groupRecyclerViews[i - 1].width
                }
                fragment.groupIds.add(offset)
            }
        }
        fragment.adapter.selectedIndex = -1
        fragment.adapter.notifyDataSetChanged()
    }
}

/**
 * Follows the sticker strip's scrolling: the category whose row spans the middle of the screen
 * becomes the selected one in the category strip. Scrolls made by code (isScrolling) are ignored.
 */
class HorizontalScrollListener(private val fragment: StickerFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (fragment.isScrolling) return
        for (i in fragment.groupIds.indices) {
            if (i >= fragment.groupRecyclerViews.size) break
            val start = fragment.groupIds[i]
            val row = fragment.groupRecyclerViews[i]
            if (scrollX > start + row.left - fragment.screenWidth / 2 && scrollX < start + row.right - fragment.screenWidth / 2) {
                fragment.adapter.selectedIndex = i
                fragment.adapter.notifyDataSetChanged()
                fragment.scrollToGroup(i)
            }
        }
    }
}

/**
 * On subscribing (type 0): every row is refilled without VIP badges, then the sticker that was
 * selected is loaded again, now unlocked.
 */
class SubscribeStateObserver(private val fragment: StickerFragment, private val type: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        val groupIndex = fragment.adapter.selectedIndex
        val selectedAdapter = fragment.groupAdapters.getOrNull(groupIndex)
        val selectedItem = selectedAdapter?.selectedPosition ?: -1
        fragment.viewModel.getThemeData().children.forEachIndexed { index, category ->
            val adapter = fragment.groupAdapters.getOrNull(index) ?: return@forEachIndexed
            adapter.setItems(category.children)
            adapter.notifyDataSetChanged()
        }
        if (selectedAdapter != null && selectedItem != -1) {
            selectedAdapter.downloadSticker(selectedItem)
        }
    }
}

/** The sticker's resource id. */
val app.resource2.StickerResource.id: String? get() = resourceId
