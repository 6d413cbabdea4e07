/*
 * Handles a row tap. It reports onSelectionCleared first and then selects the tapped holder's
 * adapter position. All rows are rebound, and the chosen resource is reported unless that position
 * is -1 (NO_POSITION).
 */
package app.scene

import android.view.View

class SceneColorsClickListener(private val adapter: SceneColorsAdapter): View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onSelectionCleared()
        val colorAndGradientViewHolder = v.tag as SceneColorsAdapter.ColorViewHolder
        adapter.selectedPosition = colorAndGradientViewHolder.adapterPosition
        adapter.notifyDataSetChanged()
        if (adapter.selectedPosition != -1) {
            val sceneResource = adapter.items[adapter.selectedPosition]
            adapter.listener?.onItemSelected(sceneResource, adapter.selectedPosition)
        }
    }
}
