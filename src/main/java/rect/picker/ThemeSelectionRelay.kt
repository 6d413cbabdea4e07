/*
 * Receives selection callbacks from the item adapter, to which ThemeStoreBinder attaches it. Every
 * callback is first forwarded unchanged to the binder's selectionListener. Only a position of -1
 * goes on to update the item adapter's selection and the tag adapter's highlighted group.
 */
package rect.picker

class ThemeSelectionRelay(private val binder: ThemeStoreBinder) :
    RectResourceAdapter.SelectionListener {

    override fun onItemSelected(position: Int, index: Int, extra: String, selected: Boolean) {
        binder.selectionListener?.onItemSelected(position, index, extra, selected)
        if (position != -1) return
        binder.run {
            val curItemPos = itemAdapter.selectedPosition
            itemAdapter.updateSelection(curItemPos, index)
            tagAdapter?.also {
                val preSelected = it.selectedPosition
                if (preSelected != -1) {
                    it.notifyItemChanged(preSelected)
                }
                it.notifyItemChanged(position)
                it.selectedPosition = position
            }
        }
    }
}
