/*
 * Runnable that scrolls the category strip so the item at position sits in the middle of the
 * screen. It reads the display width, finds the item's view through the strip's
 * LinearLayoutManager and scrolls with an offset. When that view isn't laid out, it posts
 * ScrollRetryTask instead.
 */
package app.edit.sticker

import android.graphics.Point
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R
import app.context.AppContext

class ScrollToItemTask(
    val fragment: StickerFragment,
    val position: Int
) : Runnable {
    override fun run() {
        val fragment = this.fragment
        val position = this.position
        val context = AppContext.get()
        val systemService = context.getSystemService("window")

        val windowManager: WindowManager = systemService as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)

        val dw = point.x

        val rl = fragment.requireView().findViewById<RecyclerView>(R.id.rlv_resource)

        val lm = rl.layoutManager as LinearLayoutManager

        val vw = lm.findViewByPosition(position)

        if (vw != null) {
            // The offset is measured from the list's own start, so the list's x is subtracted:
            // screen 1080, item 120 and list at x 40 give (1080 - 120) / 2 - 40 = 440, which puts
            // the item's left edge at 480 on screen and its centre at 540.
            lm.scrollToPositionWithOffset(
                position,
                (dw - vw.width) / 2 - fragment.requireView().findViewById<RecyclerView>(
                    R.id.rlv_resource
                ).x.toInt()
            )
        } else {
            // Without a view yet (the page is hidden), a plain jump to the item is posted.
            fragment.requireView()
                .findViewById<RecyclerView>(R.id.rlv_resource)
                .post(ScrollRetryTask(fragment, position))
        }
    }
}
