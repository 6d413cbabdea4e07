/*
 * Item decoration that adds density-scaled margins, converting dp to px by adding 0.5 and
 * truncating. The item at adapter position 1 gets a 30dp left inset. Other even positions get a
 * 5dp bottom gap. Every item gets a 10dp right gap.
 */
package ui

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FirstItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // At density 2.75, 30dp gives 82.5 + 0.5 = 83px and 10dp gives 28px. Position 0 is even,
        // so it takes the second branch, not this one.
        if (parent.getChildAdapterPosition(view) == 1) {
            outRect.left = (30f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.top = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.right = (10f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            outRect.bottom = (0f * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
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
