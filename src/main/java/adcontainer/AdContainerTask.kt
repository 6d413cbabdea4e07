package adcontainer

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import r2.c_2
import s2.b_2

class AdContainerTask : b_2.a {
    /**
     * Holds either a ViewGroup or a c_2, depending on the constructor. showView needs the first
     * and execute needs the second; the other cast throws ClassCastException.
     */
    private val target: Any

    constructor(view: ViewGroup) {
        target = view
    }

    constructor(bitmap: c_2) {
        target = bitmap
    }

    fun showView(view: View) {
        (target as ViewGroup).run {
            // Clears earlier content so the container holds only this view, full width and
            // centered.
            removeAllViews()
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            addView(view, params)
        }
    }

    override fun execute(): Any? {
        return (target as c_2).g()
    }
}
