/*
 * Builds and links two horizontal lists. groupRecycler shows a flat list made of a none row
 * followed by each group's header and its items, and itemRecycler shows one coloured tag per
 * group. The constructor fills both adapters and the lookup maps in the same order, so map
 * positions match adapter positions, and it routes item selections through ThemeSelectionRelay.
 * The public methods turn item ids into positions to scroll, select or rebind rows, and they keep
 * the tag list on the group of the chosen item.
 */
package rect.picker

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeItem
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.rect.CenterLayoutManger
import kotlin.jvm.internal.Ref

class ThemeStoreBinder(
    context: Context, themeStoreGroup: ThemeGroup,
    val itemAdapter: RectResourceAdapter,
    val tagAdapter: ThemeTagAdapter?,
    val groupRecycler: RecyclerView,
    val itemRecycler: RecyclerView?
) {
    /**
     * Notified by ThemeSelectionRelay of every item adapter selection; null means nobody is
     * notified.
     */
    internal var selectionListener: SelectionListener? = null
    /**
     * The attach listener from the latest scrollToItem call that is still waiting for its row,
     * kept so that a newer call can remove it.
     */
    private var pendingAttachListener: RecyclerView.OnChildAttachStateChangeListener? = null
    /**
     * Maps a group index to the adapter position of that group's header row.
     */
    val groupIndexToPosition = hashMapOf<Int, Int>()
    /**
     * Maps the adapter position of each item row to its group index; header rows and position 0
     * have no entry.
     */
    val positionToGroupIndex = hashMapOf<Int, Int>()
    /**
     * Maps an item id to its adapter position, with -1 mapping to the none row; a repeated id
     * keeps its last position.
     */
    val itemIdToPosition = hashMapOf<Int, Int>()

    init {
        // Example: group A with items a1 and a2, and group B with item b1, give none 0, A 1, a1 2,
        // a2 3, B 4, b1 5. The result is groupIndexToPosition {0=1, 1=4} and positionToGroupIndex
        // {2=0, 3=0, 5=1}.
        var groupIdx = 0
        var position = 0
        itemIdToPosition[-1] = 0
        // Position 0 holds the "none" item; each group header is followed by its items.
        themeStoreGroup.children.forEach { group ->
            groupIndexToPosition[groupIdx++] = ++position
            group.children.forEach { item ->
                positionToGroupIndex[++position] = groupIdx - 1
                itemIdToPosition[item.id] = position
            }
        }

        groupRecycler.layoutManager = CenterLayoutManger(context, LinearLayoutManager.HORIZONTAL, false)
        groupRecycler.addItemDecoration(ItemSpacingDecoration())
        // The adapter lists are rebuilt in the same order as the maps above, so itemPositions gets
        // the same positions as itemIdToPosition, and colorResIds gets one entry per row.
        itemAdapter.items.clear()
        itemAdapter.colorResIds.clear()
        itemAdapter.colorPickIndex = 0
        itemAdapter.items.add(
            ThemeItem(
                EditFeatureType.NONE, -1,
                context.getString(R.string.none), context.getString(R.string.none), false,
                "", "", ""
            )
        )
        itemAdapter.itemPositions[-1] = 0
        itemAdapter.colorResIds.add(itemAdapter.currentColorRes())
        var position2 = 0
        // colorPickIndex is raised once per group before its header and items are added, so one
        // index serves a whole group and the none row uses index 0.
        themeStoreGroup.children.forEach { group ->
            itemAdapter.colorPickIndex++
            position2++
            itemAdapter.items.add(group)
            itemAdapter.colorResIds.add(itemAdapter.currentColorRes())
            group.children.forEach { item ->
                position2++
                itemAdapter.items.add(item)
                itemAdapter.itemPositions[item.id] = position2
                itemAdapter.colorResIds.add(itemAdapter.currentColorRes())
            }
        }
        groupRecycler.adapter = itemAdapter
        itemRecycler?.layoutManager = CenterLayoutManger(context, LinearLayoutManager.HORIZONTAL, false)

        // Tags get one entry per group, with colours cycling through colorResIds by modulo: with
        // eight colours, the group at index 8 reuses the first colour.
        tagAdapter?.also {
            it.groups.clear()
            it.colors.clear()
            it.colorPickIndex = 0
            themeStoreGroup.children.forEach { themeGroup ->
                it.groups.add(themeGroup)
                val colorList = it.colorResIds
                it.colors.add(colorList[it.colorPickIndex % colorList.size])
                it.colorPickIndex++
            }
        }
        itemRecycler?.adapter = tagAdapter

        (groupRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (itemRecycler?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // A Ref.BooleanRef lets RectScrollListener hold one boolean it can change.
        val ignoreChange = Ref.BooleanRef()
        groupRecycler.addOnScrollListener(RectScrollListener(ignoreChange, this))
        itemAdapter.listener = ThemeSelectionRelay(this)
        tagAdapter?.tagClickListener = ThemeTagClickListener(this)
    }

    /**
     * Jumps without animation to the row of itemId, selects its group tag and clicks the row; null
     * or -1 clears both selections instead, and an unknown id does nothing.
     */
    fun scrollToItem(itemId: Int?) {
        if (itemId == null || itemId == -1) {
            itemAdapter.updateSelection(itemAdapter.selectedPosition, -1)
            tagAdapter?.selectPosition(-1)
            return
        }
        itemIdToPosition[itemId]?.let { position ->
            groupRecycler.scrollToPosition(position)
            positionToGroupIndex[position]?.let { groupIdx ->
                itemRecycler?.scrollToPosition(groupIdx)
                tagAdapter?.selectPosition(groupIdx)
            }
            // Any listener left from an earlier call is removed first, so only the newest target
            // gets clicked.
            pendingAttachListener?.let { groupRecycler.removeOnChildAttachStateChangeListener(it) }
            pendingAttachListener = null
            // scrollToPosition only requests a layout, so a holder is found here only if the row
            // is already laid out.
            val attached = groupRecycler.findViewHolderForAdapterPosition(position)
            if (attached != null) {
                attached.itemView.performClick()
                return
            }
            // The target row may not be attached yet, so it is clicked when it attaches. Only this
            // listener is removed afterwards.
            val attachListener = object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val pos = groupRecycler.getChildViewHolder(view).adapterPosition
                    if (pos == position) {
                        groupRecycler.removeOnChildAttachStateChangeListener(this)
                        // The identity check keeps this listener from clearing a newer call's
                        // listener.
                        if (pendingAttachListener === this) pendingAttachListener = null
                        view.performClick()
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {}
            }
            pendingAttachListener = attachListener
            groupRecycler.addOnChildAttachStateChangeListener(attachListener)
        }
    }

    /**
     * Rebinds the row of itemId; a null or unknown id does nothing.
     */
    fun refreshItem(itemId: Int?) {
        itemId?.let {
            itemIdToPosition[it]?.let { position ->
                itemAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Stores the VIP flag on the item adapter and rebinds every row.
     */
    fun setEditMode(isVip: Boolean) {
        itemAdapter.vipUser = isVip
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * Sets featureId's entry in hiddenItems to true and rebinds every row.
     */
    fun markNew(featureId: Int) {
        itemAdapter.hiddenItems[featureId] = true
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * Takes an adapter position, not an id. The item selection moves to that position. For an item
     * row, the tag list also scrolls smoothly to its group and selects it, while position 0 and
     * header rows leave the tags unchanged; groupRecycler is not scrolled.
     */
    fun smoothScrollToItem(posItem: Int) {
        itemAdapter.updateSelection(itemAdapter.selectedPosition, posItem)
        positionToGroupIndex[posItem]?.let { groupIdx ->
            tagAdapter?.selectPosition(groupIdx)
            itemRecycler?.smoothScrollToPosition(groupIdx)
        }
    }

    /**
     * Looks the id up in itemPositions: -1 finds 0 and selects the none row, while a null or
     * unknown id passes -1. Any other id found in itemIdToPosition then scrolls both lists
     * smoothly to the item and its group tag.
     */
    fun selectItem(itemId: Int?) {
        itemId?.let {
            itemAdapter.itemPositions[it]
        }?.let { targetPos ->
            itemAdapter.updateSelection(itemAdapter.selectedPosition, targetPos)
        } ?: itemAdapter.updateSelection(itemAdapter.selectedPosition, -1)

        if (itemId == null || itemId == -1) {
            tagAdapter?.selectPosition(-1)
        } else {
            itemIdToPosition[itemId]?.let { groupPos ->
                groupRecycler.smoothScrollToPosition(groupPos)
                positionToGroupIndex[groupPos]?.let { groupIdx ->
                    itemRecycler?.smoothScrollToPosition(groupIdx)
                    tagAdapter?.selectPosition(groupIdx)
                }
            }
        }
    }

    /**
     * Same as assigning selectionListener; null stops the forwarding.
     */
    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    interface SelectionListener {
        fun onItemSelected(position: Int, index: Int, extra: String, selected: Boolean)
    }
}
