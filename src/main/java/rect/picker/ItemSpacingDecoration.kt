/*
 * Adds 10 px to each item's left and right offsets, so neighbouring items sit 20 px apart; the
 * super call first sets all offsets to zero.
 */
package rect.picker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = 10
        outRect.right = 10
    }
}
