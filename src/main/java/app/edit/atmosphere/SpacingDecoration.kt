/*
 * Puts equal horizontal space on both sides of every RecyclerView item, so neighbouring items end
 * up 8dp apart.
 */
package app.edit.atmosphere

import android.graphics.Rect
import android.view.View
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // 4dp on each side
        outRect.left = (4 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        outRect.right = (4 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
