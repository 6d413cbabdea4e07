/*
 * Makes a linear list's smooth scroll stop with the target item centred in the list instead of
 * just brought into view. smoothScrollToPosition builds a CenterSmoothScroller for the target, and
 * that scroller supplies both the centring offset and a fixed scroll speed.
 */
package com.telnovan.cam.widget.rect

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManger @JvmOverloads constructor(
    context: Context?, orientation: Int = HORIZONTAL, reverseLayout: Boolean = false,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // NO_POSITION means there is no target, so nothing is scrolled.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val smoothScroller = CenterSmoothScroller(recyclerView!!.context).apply {
            targetPosition = position
        }
        startSmoothScroll(smoothScroller)
    }

    class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Gives the offset between the box centre and the view centre, ignoring
            // snapPreference; e.g. box 0..1000 and view 100..300 gives 500 - 200 = 300, moving the
            // view 300 px toward the centre.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // Milliseconds per pixel shrink as density grows: at 480 dpi this is about 0.104
            // ms/px, so 1000 px takes about 104 ms; null metrics divide by 1, giving 50 ms/px.
            return 50f / (displayMetrics?.densityDpi ?: 1)
        }
    }
}
