/*
 * Scrolls the category strip rlv_resource so that the item at the given position sits in the
 * middle of the screen. If that item's view is not laid out yet, it posts a ScrollToPositionTask
 * for the same position instead.
 */
package app.sticker2

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.play.core.assetpacks.c2_2
import kotlinx.android.synthetic.main.fragment_sticker.*

internal class ScrollToItemTask(
    private val fragment: StickerFragment,
    private val position: Int,
) : Runnable {
    override fun run() {
        val windowManager =
            c2_2.l().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val displayMetrics = Point()
        val display = windowManager.defaultDisplay
        display.getSize(displayMetrics)
        val screenWidth = displayMetrics.x
        val linearLayoutManager = fragment.rlv_resource.layoutManager as LinearLayoutManager
        val child: View? = linearLayoutManager.findViewByPosition(position)
        if(child != null) {
            // Subtracting the strip's x keeps the item centred on screen when the strip is not at
            // the left edge. For example, with a screen 1080 wide, a child 120 wide and the strip
            // at x 0, the offset is (1080 - 120) / 2 = 480, so the child spans 480 to 600 around
            // the screen's centre at 540.
            linearLayoutManager.scrollToPositionWithOffset(
                position,
                ((screenWidth - child.width) / 2) - fragment.rlv_resource.x.toInt()
            )
        }  else {
            fragment.rlv_resource.post(ScrollToPositionTask(fragment, position))
        }
    }
}
