/*
 * Routes a click by type: 0 treats target as a RatingGuideDialog, and any other value treats it as
 * a ThemeTagAdapter. A target of the wrong class throws ClassCastException.
 */
package app.rating

import android.view.View
import rect.picker.ThemeTagAdapter

class DispatchingClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = target as RatingGuideDialog
                // The dialog is dismissed before onPositive runs.
                dialog.dismiss()
                dialog.listener.onPositive()
            }
            else -> {
                val adapter = target as ThemeTagAdapter
                val holder = v!!.tag as ThemeTagAdapter.TagViewHolder
                val adapterPosition = holder.adapterPosition
                // Clicking the tag that is already selected fires no callback but still refreshes
                // that row.
                if (adapterPosition != adapter.selectedPosition) {
                    val item = adapter.groups[adapterPosition]
                    val l = adapter.tagClickListener
                    l?.onTagSelected(item.id, adapterPosition)
                }
                // The old and new rows are refreshed and selectedPosition is updated afterwards.
                // The rebinds run later, so they see the new selection.
                val selectedPosition = adapter.selectedPosition
                if (selectedPosition != -1) {
                    adapter.notifyItemChanged(selectedPosition)
                }
                adapter.notifyItemChanged(adapterPosition)
                adapter.selectedPosition = adapterPosition
            }
        }
    }
}
