/*
 * Tells an optional callback false when an animation starts and true when it ends, then hides the
 * view with GONE.
 */
package app.graphics

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener(
    private val callback: ((Boolean) -> Unit)?,
    private val mView: View,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        callback?.invoke(true)
        // Clearing the listener stops later animations on this view from running the hide logic
        // again.
        mView.animate()?.setListener(null)
        mView.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
        callback?.invoke(false)
    }
}
