/*
 * Keeps the group strip in step with the theme list while the user drags it. A flag shared through
 * Ref.BooleanRef turns on when dragging starts and off at idle, and onScrolled does nothing while
 * it is off. So scrolls started from code, which never enter the dragging state, don't change the
 * group. During a drag, the edge item in the scroll direction is mapped through positionToGroup.
 * If the group differs, the color strip scrolls to it and the theme adapter selects it.
 */
package app.rect

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.monitor.Logger
import kotlin.jvm.internal.Ref

/**
 * The flag is passed by reference so its owner sees the same value this listener writes.
 */
class RectScrollListener(
    private val scrollingFlag: Ref.BooleanRef,
    private val selector: ThemeStoreController
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                Logger.writeLog(TAG, "dragging")
                // 开启拖动滑动检测
                scrollingFlag.element = true
            }

            // Settling after a fling leaves the flag on, so group tracking goes on until the list
            // stops.
            RecyclerView.SCROLL_STATE_IDLE -> {
                Logger.writeLog(TAG, "idle")
                // 复位状态
                scrollingFlag.element = false
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                Logger.writeLog(TAG, "setting")
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!scrollingFlag.element) {
            return
        }
        // For dx > 0 the last visible item is used, otherwise the first; dx of 0 counts as a
        // leftward scroll.
        val currentItemPosition: Int = if (dx > 0) {
            // 向右滚动
            (selector.themeRecycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        } else {
            // 向左滚动
            (selector.themeRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
        //根据item位置切换栏目
        val groupPosition = selector.positionToGroup[currentItemPosition]
        // No change when that group is already selected, which also stops the rescroll from
        // repeating on every scroll frame.
        if (selector.themeAdapter?.selectedPosition == groupPosition) {
            return
        }
        // Positions missing from positionToGroup are ignored.
        if (groupPosition != null) {
            // 移动到对应的position，点亮当前选中栏目
            selector.colorRecycler?.smoothScrollToPosition(groupPosition)
            selector.themeAdapter?.selectPosition(groupPosition)
        }
    }

    companion object {
        private const val TAG = "RectItemHelper"
    }
}
