/*
 * Keeps itemRecycler and tagAdapter in step while the user drags scrollTarget.groupRecycler. While
 * the shared dragging flag is set, the visible edge position is mapped through
 * positionToGroupIndex. itemRecycler then scrolls to that group and tagAdapter selects it. The
 * flag turns true on DRAGGING and false on IDLE, and SETTLING leaves it unchanged, so a fling
 * after a drag keeps syncing until the list stops.
 */
package rect.picker

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.LogUtils
import kotlin.jvm.internal.Ref

class RectScrollListener(
    val dragging: Ref.BooleanRef,
    val scrollTarget: ThemeStoreBinder
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                LogUtils.log("RectItemHelper", "idle")
                dragging.element = false
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                LogUtils.log("RectItemHelper", "dragging")
                dragging.element = true
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                LogUtils.log("RectItemHelper", "setting")
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Scrolls not started by a drag, such as smoothScrollToPosition calls from idle, leave the
        // flag false and are ignored.
        if (dragging.element) {
            val position =
                if (dx > 0) {
                    // right
                    (scrollTarget.groupRecycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                } else {
                    // left
                    (scrollTarget.groupRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
            scrollTarget.apply {
                val group = positionToGroupIndex[position]
                // Skipping an already selected group avoids restarting the smooth scroll on every
                // onScrolled frame.
                if (tagAdapter?.selectedPosition == group) {
                    return
                }
                group?.let {
                    itemRecycler?.smoothScrollToPosition(it)
                    tagAdapter?.selectPosition(it)
                }
            }
        }
    }
}
