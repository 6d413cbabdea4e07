/*
 * Handles clicks for two kinds of owner, chosen by mode: title taps in the atmosphere category
 * strip, and a ThemeFragment click that either opens the subscription screen or commits the
 * fragment's last picked position. The owner is cast according to mode, so pairing a mode with the
 * wrong owner type throws ClassCastException.
 */
package app.edit.atmosphere

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.theme.ThemeFragment
import com.telnovan.cam.edit.view.EditActivity

// Mode 0 handles group item taps of AtmosphereGroupAdapter, any other mode handles clicks for ThemeFragment
class ClickHandler(
    private val owner: Any,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val adapter = owner as AtmosphereGroupAdapter
                val holder = v.tag as AtmosphereGroupAdapter.GroupViewHolder
                val previousIndex = adapter.selectedIndex
                // The old row is rebound first so its title falls back to the unselected colour;
                // -1 means nothing was selected before.
                if (previousIndex != -1) adapter.notifyItemChanged(previousIndex)
                adapter.selectedIndex = holder.adapterPosition
                // adapterPosition is NO_POSITION when the holder has no current position. Because
                // NO_POSITION is -1, selectedIndex then reads as nothing selected, and the
                // listener is not called.
                if (adapter.selectedIndex != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(adapter.selectedIndex)
                    adapter.listener?.onGroupSelected(
                        adapter.groups[adapter.selectedIndex],
                        adapter.selectedIndex
                    )
                }
            }
            else -> {
                val fragment = owner as ThemeFragment
                // A pending VIP pick is committed only when EditActivity.isUnlocked is set;
                // otherwise the subscription screen opens, with lastPosition passed as resourceId.
                if (fragment.vipPending && !EditActivity.isUnlocked) {
                    SubscribeLauncher.launchSubscribe(
                        fragment.requireContext(),
                        EnterReporter.EnterType.EditTheme,
                        resourceId = fragment.lastPosition.toString()
                    )
                } else {
                    // The unlock flag is used up by this one commit, so the next VIP pick needs it
                    // set again.
                    EditActivity.isUnlocked = false
                    fragment.selectedPosition = fragment.lastPosition
                    fragment.state.sceneOperator?.updateSelectedIndices()
                    fragment.state.atmosphereOperator?.let { layer ->
                        layer.savedAdapterPosition = layer.styleAdapter.selectedIndex
                        layer.selectedItemPosition = layer.effectAdapter.selectedPosition
                    }
                    fragment.resetEditPanels()
                }
            }
        }
    }
}
