/*
 * Adds the same horizontal spacing to the left and right of every item in a RecyclerView.
 */
package app.atmosphere

import android.graphics.Rect
import android.view.View
import androidx.camera.camera2.internal.l_2
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Multiplies 4 by the density from l_2.b() and rounds: density 2.75 gives 11.5, truncated
        // to 11 px. Top and bottom keep the values that super set.
        outRect.left = (4 * l_2.b().density + 0.5f).toInt()
        outRect.right = (4 * l_2.b().density + 0.5f).toInt()
    }
}
