package app.edit.atmosphere

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.resource2.AtmosphereInfo
import app.resource2.AtmosphereResource
import com.telnovan.cam.R

/**
 * Puts the item at position of a list in the middle of the screen; while the list is not laid out
 * (the page is hidden) it only jumps to the item, as the scene page does.
 */
private fun centre(list: RecyclerView, position: Int) {
    val windowManager = AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    val layoutManager = list.layoutManager as LinearLayoutManager
    val view = layoutManager.findViewByPosition(position)
    if (view != null) {
        layoutManager.scrollToPositionWithOffset(position, (size.x - view.width) / 2 - list.x.toInt())
    } else if (position >= 0) {
        layoutManager.scrollToPosition(position)
    }
}

/** Centres the item at position in the atmosphere list. */
class ScrollAtmosphereTask(private val fragment: AtmosphereEditFragment, private val position: Int) : Runnable {
    override fun run() {
        val list = fragment.view?.findViewById<RecyclerView>(R.id.rlv_atmosphere) ?: return
        centre(list, position)
    }
}

/** Centres the first item of category groupIndex in the atmosphere list. */
class ScrollAtmosphereAction(private val fragment: AtmosphereEditFragment, private val groupIndex: Int) : Runnable {
    override fun run() {
        val start = fragment.viewModel.groupStartIndex[groupIndex] ?: 0
        ScrollAtmosphereTask(fragment, start).run()
    }
}

/** Centres the category at position in the category strip. */
class ScrollResourceAction(private val fragment: AtmosphereEditFragment, private val position: Int) : Runnable {
    override fun run() {
        val list = fragment.view?.findViewById<RecyclerView>(R.id.rlv_resource) ?: return
        centre(list, position)
    }
}

/** Shows the chosen atmosphere as selected, with its sliders. */
class AtmosphereSelectTask(
    private val fragment: AtmosphereEditFragment,
    private val item: AtmosphereResource?,
    private val reset: Boolean
) : Runnable {
    override fun run() {
        item?.let { ResourceSelectLambda(fragment, it, reset).invoke() }
    }
}

/**
 * On subscribing: the VIP badges go and the blur of a previewed VIP atmosphere is lifted.
 */
class SubscribeObserver(private val fragment: AtmosphereEditFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) return
        fragment.effectAdapter.setData(fragment.viewModel.atmosphere)
        fragment.effectAdapter.notifyDataSetChanged()
        fragment.editActivity?.hideSubscribeBlur()
    }
}
