/*
 * Scrolls the resource list so the item at the given position sits centred on the screen; when
 * that item has no view yet, it posts ScrollResourceRunnable to the list instead.
 */
package app.scene

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R
import app.context.AppContext

/**
 * 滚动到指定的位置
 */
internal class ScrollToSelectedTask(private val owner: SceneFragment, private val position: Int): Runnable {

    override fun run() {
        //获取屏幕宽度
        val display = (AppContext.get()
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val point = Point()
        display.getSize(point)
        val screenWidth = point.x
        val rlvResource = owner.findViewCached(R.id.rlv_resource) as RecyclerView
        val scrollViewManger = rlvResource.layoutManager as LinearLayoutManager
        //获取选中对象并获取宽度
        val selectedView = scrollViewManger.findViewByPosition(position)
        if (selectedView != null) {
            // The offset centres the item: with a 1080 px screen, a 200 px item and the list at x
            // 40, it is (1080 - 200) / 2 - 40 = 400.
            val width = selectedView.width
            //滚动偏移 = 居中所需的距离 - RecyclerView的x坐标
            scrollViewManger.scrollToPositionWithOffset(position, (screenWidth - width) / 2 - rlvResource.x.toInt())
            return
        }
        rlvResource.post(ScrollResourceRunnable(owner, position))
    }
}
