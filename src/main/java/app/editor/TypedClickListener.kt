/*
 * Click listener that dispatches on type: 0 closes the adjust screen, and any other value selects
 * an item in a sticker resource adapter. owner must match the type, or the cast throws.
 */
package app.editor

import android.view.View
import com.telnovan.cam.sticker.view.StickerResourceAdapter

/**
 * 按 type 分派不同视图的点击事件
 */
class TypedClickListener(private val owner: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (owner as AdjustFragment).close()
                return
            }
            else -> {
                val stickersAdapter = owner as StickerResourceAdapter
                val holder = view.tag as StickerResourceAdapter.ViewHolder
                stickersAdapter.selectedIndex = holder.adapterPosition
                // The list is redrawn in both branches so the old highlight clears; only a valid
                // position, not -1, reaches the item listener.
                if (stickersAdapter.selectedIndex == -1) {
                    stickersAdapter.notifyDataSetChanged()
                } else {
                    stickersAdapter.notifyDataSetChanged()
                    val item = stickersAdapter.items[stickersAdapter.selectedIndex]
                    val listener = stickersAdapter.listener
                    listener?.onItemClick(item, stickersAdapter.selectedIndex)
                }
                return
            }
        }
    }
}
