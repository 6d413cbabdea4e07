/*
 * Reports animation start and end to an optional callback, and hides the target view once the
 * animation ends.
 */
package app.bitmap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener(private val callback: ((ended: Boolean) -> Unit)?, private val target: View) :
    AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        callback?.invoke(false)
    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.invoke(true)
        // The callback gets true before the target's animator listener is cleared and the view
        // becomes GONE.
        target.animate()?.setListener(null)
        target.visibility = View.GONE
    }
}
