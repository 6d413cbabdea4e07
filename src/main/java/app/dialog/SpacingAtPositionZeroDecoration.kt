/*
 * Item offsets for a RecyclerView. Position 0 gets a 30 dp left inset plus 10 dp right and 5 dp
 * bottom. Other even positions get 10 dp right and 5 dp bottom, and odd ones get 10 dp right only.
 */
package app.dialog

import android.graphics.Rect
import android.view.View
import androidx.camera.camera2.internal.l_2
import androidx.recyclerview.widget.RecyclerView

class SpacingAtPositionZeroDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view) // item position
        if (position == 0) {
            // Rounding example at density 3.0: 30 dp gives 90.5, truncated to 90 px, and 5 dp
            // gives 15.5, so 15 px.
            outRect.left = (30 * l_2.b().density + 0.5f).toInt()
            outRect.top = (0 * l_2.b().density + 0.5f).toInt()
            outRect.right = (10 * l_2.b().density + 0.5f).toInt()
            outRect.bottom = (5 * l_2.b().density + 0.5f).toInt()
        } else {
            // A view with no adapter position reports NO_POSITION (-1), whose remainder is -1, not
            // 0, so it gets the odd-position offsets.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = (0 * l_2.b().density + 0.5f).toInt()
                outRect.top = (0 * l_2.b().density + 0.5f).toInt()
                outRect.right = (10 * l_2.b().density + 0.5f).toInt()
                outRect.bottom = (5 * l_2.b().density + 0.5f).toInt()
            } else {
                outRect.left = (0 * l_2.b().density + 0.5f).toInt()
                outRect.top = (0 * l_2.b().density + 0.5f).toInt()
                outRect.right = (10 * l_2.b().density + 0.5f).toInt()
                outRect.bottom = (0 * l_2.b().density + 0.5f).toInt()
            }
        }
    }
}
