/*
 * Records the tapped position on the adapter, then, unless it is already selected, passes the
 * item's id, position, URL and VIP flag to the listener.
 */
package rect.picker

import app.themestore.ThemeItem

class ItemClickAction(
    private val adapter: RectResourceAdapter,
    private val position: Int,
    private val item: ThemeItem
) : () -> Unit {
    override fun invoke() {
        adapter.lastClickedPosition = position
        if (position == adapter.selectedPosition) return

        adapter.listener?.onItemSelected(
            item.id,
            position,
            item.resourceUrl,
            item.isVip
        )
    }
}
