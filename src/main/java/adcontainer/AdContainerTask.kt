/*
 * Replaces whatever the target ViewGroup holds with one given ad view, laid out full width,
 * content height and centered.
 */
package adcontainer

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Puts a ready-made ad view (banner) into the container.
 */
class AdContainerTask(val target: ViewGroup) {

    fun showView(view: View) {
        target.run {
            // Clearing first leaves the new view as the target's only child.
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
}
