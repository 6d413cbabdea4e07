/*
 * Keeps a flat item list and an optional category strip for one ThemeGroup in step. The
 * constructor puts the group into the item adapter as a none row, then each category followed by
 * its items. It builds maps between item ids, rows and category indexes, gives each category a
 * color, and attaches the scroll, selection and strip listeners. The public methods use those maps
 * to select, scroll, refresh or click rows.
 */
package app.rect

import android.content.Context
import android.view.View
import androidx.camera.camera2.internal.l_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.rect.CenterLayoutManger
import app.themestore.ItemType
import app.themestore.ThemeGroup
import app.themestore.ThemeItem
import lb.w_2

/**
 * 管理大 滤镜列表和 分类滤镜
 */
class ThemeStoreController(
    context: Context,
    themeStoreGroup: ThemeGroup,
    val itemAdapter: RectResourceAdapter,
    val themeAdapter: ThemeGroupAdapter?,
    val themeRecycler: RecyclerView,
    val colorRecycler: RecyclerView?
) {
    /**
     * Category index to header row, item row to category index, and item id to row; header rows
     * and the none row have no positionToGroup entry.
     */
    var groupToPosition = HashMap<Int, Int>()
    var positionToGroup = HashMap<Int, Int>()
    var itemToPosition = HashMap<Int, Int>()

    /**
     * Example: categories of 2 and 3 items give groupToPosition {0:1, 1:4} and positionToGroup
     * {2:0, 3:0, 5:1, 6:1, 7:1}. Row 0 is kept for the none entry, which id -1 maps to.
     */
    init {
        itemToPosition[-1] = 0
        var groupIndex = 0
        var position = 0
        themeStoreGroup.children.forEach { category ->
            groupToPosition[groupIndex++] = ++position
            category.children.forEach { item ->
                positionToGroup[++position] = groupIndex - 1
                itemToPosition[item.id] = position
            }
        }
        themeRecycler.layoutManager =
            CenterLayoutManger(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        themeRecycler.addItemDecoration(HorizontalSpacingDecoration())

        // Clearing first stops a reused adapter from keeping rows or colors from an earlier group.
        itemAdapter.items.clear()
        itemAdapter.colorResIds.clear()
        itemAdapter.colorPickIndex = 0

        // 添加无滤镜
        itemAdapter.items.add(
            ThemeItem(
                ItemType.NONE, -1,
                l_2.c(R.string.none, "application.getString(R.string.none)"),
                l_2.c(R.string.none, "application.getString(R.string.none)"), false, "", "", ""
            )
        )
        // colorResIds gets one entry per row, in row order, so it stays aligned with items.
        itemAdapter.positionColors[-1] = 0
        itemAdapter.colorResIds.add(itemAdapter.currentColorResId())
        // position2 counts rows just as position does above, so positionColors holds the same row
        // as itemToPosition for every item id.
        var position2 = 0
        themeStoreGroup.children.forEach { filterCategoryBean ->
            itemAdapter.colorPickIndex++
            position2++
            itemAdapter.items.add(filterCategoryBean)
            itemAdapter.colorResIds.add(itemAdapter.currentColorResId())
            filterCategoryBean.children.forEach {
                position2++
                itemAdapter.items.add(it)
                itemAdapter.positionColors[it.id] = position2
                itemAdapter.colorResIds.add(itemAdapter.currentColorResId())
            }
        }
        themeRecycler.adapter = itemAdapter

        colorRecycler?.layoutManager =
            CenterLayoutManger(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        // Categories are added in groupToPosition key order. With 8 colors they cycle, so index 9
        // gets colors[1].
        themeAdapter?.apply {
            items.clear()
            colorIds.clear()
            colorPickIndex = 0
            themeStoreGroup.children.forEach {
                items.add(it)
                colorIds.add(colors[colorPickIndex % colors.size])
                colorPickIndex++
            }
        }
        colorRecycler?.adapter = themeAdapter

        (themeRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (colorRecycler?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false


        // 滤镜列表 分类联动
        val isSelected = w_2()
        // RectScrollListener receives this controller, and with it the maps built above.
        themeRecycler.addOnScrollListener(RectScrollListener(isSelected, this))

        itemAdapter.itemSelectListener = ThemeSelectionBridge(this)

        // 滤镜分类 水平联动
        themeAdapter?.listener =
            ScrollSyncCallback(this)
    }

    fun setSelectionListener(listener: SelectionListener) {
        callback = listener
    }

    interface SelectionListener {
        fun onSelected(themeId: Int, position: Int, extra: String?, isVisual: Boolean)
    }

    var callback: SelectionListener? = null


    /**
     * Null or -1 clears the selection in both lists. An id missing from itemToPosition does
     * nothing. Otherwise both lists jump to the row and its category, and the row is clicked so
     * its usual click handling runs.
     */
    fun scrollToItem(themeId: Int?) {
        if (themeId == null || themeId == -1) {
            itemAdapter.updateSelection(itemAdapter.selectedPosition, -1)
            themeAdapter?.selectPosition(-1)
            return
        }
        itemToPosition[themeId]?.let {
            themeRecycler.scrollToPosition(it)

            positionToGroup[it]?.let {
                colorRecycler?.scrollToPosition(it)
                themeAdapter?.selectPosition(it)
            }

            // Click the target item now if its view is attached, else once it attaches
            themeRecycler.findViewHolderForAdapterPosition(it)?.let { h -> h.itemView.performClick(); return }
            themeRecycler.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                // When the target row attaches it is clicked once, and then only this listener is
                // removed.
                override fun onChildViewAttachedToWindow(view: View) {
                    // adapterPosition is -1 while a binding is pending, and -1 is never a mapped
                    // row, so such views are skipped.
                    val viewHolder = themeRecycler.getChildViewHolder(view)
                    val adapterPosition = viewHolder.adapterPosition

                    if (it == adapterPosition) {
                        themeRecycler.removeOnChildAttachStateChangeListener(this)
                        view.performClick()
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                }
            })
        }
    }

    /**
     * Rebinds only this id's row; null or unmapped ids are ignored.
     */
    fun refreshItem(themeId: Int?) {
        if (themeId == null)
            return
        itemToPosition[themeId]?.let {
            itemAdapter.notifyItemChanged(it)
        }
    }

    /**
     * Every row is rebound so that each one reads the new flag.
     */
    fun setEditable(b: Boolean) {
        itemAdapter.vipUser = b
        itemAdapter.notifyDataSetChanged()
    }

    fun markNew(tag: Int) {
        itemAdapter.downloadedMap[tag] = true
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * position is a row, not an item id; a header row or the none row has no positionToGroup
     * entry, so the strip stays as it was.
     */
    fun selectAndScroll(position: Int) {
        itemAdapter.updateSelection(itemAdapter.selectedPosition, position)
        positionToGroup[position]?.let {
            themeAdapter?.selectPosition(it)
            colorRecycler?.smoothScrollToPosition(it)
        }
    }

    /**
     * 平滑的滚动选择到指定itemId项
     */
    fun smoothScrollToItem(themeId: Int?) {
        // Example: id -1 selects row 0 through positionColors[-1] = 0. Null or an unknown id
        // selects -1.
        if (themeId == null) {
            itemAdapter.updateSelection(
                itemAdapter.selectedPosition,
                -1
            )
        } else {
            itemAdapter.updateSelection(
                itemAdapter.selectedPosition,
                itemAdapter.positionColors[themeId] ?: -1
            )
        }
        if (themeId == null || themeId == -1) {
            themeAdapter?.selectPosition(-1)
            return
        }
        // Unlike scrollToItem, this animates both scrolls and never clicks the row.
        itemToPosition[themeId]?.let {
            themeRecycler.smoothScrollToPosition(it)

            positionToGroup[it]?.let {
                colorRecycler?.smoothScrollToPosition(it)
                themeAdapter?.selectPosition(it)
            }
        }
    }
}
