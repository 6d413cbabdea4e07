/*
 * Scrolls the rlv_resource list so the item at position sits centered on the screen, using the
 * display width and the list's x offset. When that item has no laid-out view yet, it posts a
 * ScrollResourceRunnable for the same position instead.
 */
package app.scene

import app.context.AppContext

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R

class ScrollToPositionRunnable(private val sceneFragment: SceneFragment, private val position: Int) :
    Runnable {
    override fun run() {
        val windowManager =
            AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val screenWidth = size.x
        val layoutManager =
            (sceneFragment.findViewCached(R.id.rlv_resource) as RecyclerView).layoutManager as LinearLayoutManager
        val view = layoutManager.findViewByPosition(position)
        if (view != null) {
            // The offset centers the item on the screen: a 1080 screen, a 200-wide item and a list
            // x of 40 give (1080-200)/2-40 = 400 pixels from the list's left edge.
            layoutManager.scrollToPositionWithOffset(
                position,
                (screenWidth - view.width) / 2 - (sceneFragment.findViewCached(R.id.rlv_resource) as RecyclerView)
                    .x.toInt()
            )
        } else {
            (sceneFragment.findViewCached(R.id.rlv_resource) as RecyclerView)
                .post(ScrollResourceRunnable(sceneFragment, position))
        }
    }
}
