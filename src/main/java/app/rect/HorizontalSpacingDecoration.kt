/*
 * Item decoration giving every item 10 pixels on its left and on its right, so neighbouring items
 * sit 20 pixels apart.
 */
package app.rect

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {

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
