/*
 * Click listener that dispatches on type. 0 resets the adjust layer controller and closes the
 * adjust screen. 1 either opens the subscription page for a locked filter or closes the filter
 * screen. Any other value selects a sticker. owner must match the type, or the cast throws.
 */
package app.editor

import android.content.Context
import android.view.View
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.sticker.view.StickersAdapter
import filter.FilterFragment
import filter.FilterState
import jp.co.cyberagent.android.context.elements.LookupElement
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher

/**
 * 按 type 分派不同视图的点击事件
 */
class ListClickListener(private val owner: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adjustFragment = owner as AdjustFragment
                // The reset runs before close, so the adjustments are undone before the screen
                // goes away.
                adjustFragment.layerController.reset()
                adjustFragment.close()
                return
            }
            1 -> {
                val filterFragment = owner as FilterFragment
                // The subscription page opens only when the filter needs a subscription and no
                // rating was recorded; otherwise hasRated is cleared, so the next locked filter
                // asks again.
                if (filterFragment.needSubscribe && !EditActivity.hasRated) {
                    val layerController = filterFragment.layerController
                    // Only the first element of the current state is used; an empty list gives a
                    // null element and the fallback tag.
                    val element = (filterFragment.currentState() as FilterState).elements.firstOrNull() as LookupElement?
                    val elementTag = element?.tag ?: ""
                    val replaceTag: String = layerController.replaceTag(elementTag)
                    val requireContext: Context = filterFragment.requireContext()
                    SubscribeLauncher.launchSubscribe(
                        requireContext,
                        EnterReporter.EnterType.EditFilter,
                        tag = replaceTag
                    )
                } else {
                    EditActivity.hasRated = false
                    filterFragment.close()
                }
                return
            }
            else -> {
                val stickersAdapter = owner as StickersAdapter
                val listener = stickersAdapter.listener
                // The listener is notified before the selection changes, even when the position is
                // -1.
                listener?.onItemClick()
                val viewHolder = view.tag as StickersAdapter.ViewHolder
                val adapterPosition: Int = viewHolder.adapterPosition
                // selectedIndex is stored even when it is -1, but select() runs only for a bound
                // position.
                stickersAdapter.selectedIndex = adapterPosition
                if (adapterPosition != -1) {
                    stickersAdapter.select(adapterPosition)
                }
                return
            }
        }
    }
}
