/*
 * Handles a tap on a group chip: it refreshes the previously and newly selected rows and then
 * notifies the adapter's listener.
 */
package app.atmosphere

import android.view.View

class AtmosphereItemClickListener(private val adapter: AtmosphereGroupAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        // The row view's tag must hold its ViewHolder, or the cast throws.
        val holder: AtmosphereGroupAdapter.ViewHolder = view.getTag() as AtmosphereGroupAdapter.ViewHolder
        if (adapter.selectedPosition != -1) {
            adapter.notifyItemChanged((adapter.selectedPosition))
        }
        // getAdapterPosition gives -1 for an unbound holder, and then the listener is not called.
        adapter.selectedPosition = holder.getAdapterPosition()
        if (adapter.selectedPosition != -1) {
            adapter.notifyItemChanged((adapter.selectedPosition))
            if (adapter.listener != null) {
                adapter.listener!!.onItemClick(adapter.items.get(adapter.selectedPosition), adapter.selectedPosition)
            }
        }
    }
}
