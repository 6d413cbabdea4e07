/*
 * Handles a click according to its type code. Type 0 asks the AdjustFragment owner to remove its
 * unadjusted elements. Any other type treats the owner as a StickerAdapter and selects the clicked
 * holder's row.
 */
package app.adjust

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.edit.sticker.StickerAdapter

class ActionClickListener(
    val owner: Any?,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (owner as AdjustFragment?)!!.removeUnadjustedElements()
            else -> {
                val adapter = owner as StickerAdapter?
                adapter!!.selectedIndex = (v.tag as RecyclerView.ViewHolder).adapterPosition
                // When the holder is no longer bound, the position is NO_POSITION and only the
                // refresh runs. In every other case the item at that index is also sent to the
                // listener.
                if (adapter.selectedIndex == RecyclerView.NO_POSITION) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyDataSetChanged()
                    val item = adapter.items[adapter.selectedIndex]
                    if (adapter.listener != null) {
                        adapter.listener!!.onItemClick(item, adapter.selectedIndex)
                    }
                }
            }
        }
    }
}
