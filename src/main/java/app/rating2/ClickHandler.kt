/*
 * One click listener with two uses chosen by mode: 0 dismisses a DislikeDialog and reports cancel,
 * and any other mode treats the target as a ThemeGroupAdapter and moves its selection to the
 * clicked row.
 */
package app.rating2

import android.view.View
import app.rect.ThemeGroupAdapter

class ClickHandler(
    private val target: Any,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = target as DislikeDialog
                dialog.dismiss()
                dialog.listener.onCancel()
            }
            else -> {
                val adapter = target as ThemeGroupAdapter
                // Depends on the adapter having stored the holder in the row's tag.
                val viewHolder = v.tag as ThemeGroupAdapter.ThemeTagViewHolder
                val pos = viewHolder.adapterPosition
                // The scroll callback fires only for a new selection; clicking the selected row
                // again still redraws it.
                if (pos != adapter.selectedPosition) {
                    val item = adapter.items[pos]
                    adapter.listener?.onScrollTo(item.id, pos)
                }
                val pre = adapter.selectedPosition
                // -1 means nothing was selected, so no earlier row needs redrawing.
                if (pre != -1) {
                    adapter.notifyItemChanged(pre)
                }
                adapter.notifyItemChanged(pos)
                adapter.selectedPosition = pos
            }
        }
    }
}
