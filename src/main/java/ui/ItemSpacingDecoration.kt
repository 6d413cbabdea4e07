/*
 * Uses the same dp-to-px rounding as the other decoration, but the item at adapter position 0 gets
 * a 30dp left inset plus a 5dp bottom gap. Other even positions get the 5dp bottom gap, odd ones
 * get none. Every item gets a 10dp right gap.
 */
package ui

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 自定义ItemDecoration，用于设置item之间的间距
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // At density 3, 30dp gives 90.5, truncated to 90px. 5dp gives 15px. 0dp gives 0px, because
        // 0.5 truncates to 0.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = (30f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.top = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.right = (10f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.bottom = (5f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        } else if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.top = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.right = (10f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.bottom = (5f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        } else {
            outRect.left = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.top = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.right = (10f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.bottom = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }
}
