/*
 * Makes the exit panel visible as soon as its animation starts, so it is on screen for the whole
 * run. Cancel, end and repeat do nothing, so the panel stays visible afterwards.
 */
package app.edit.callbacks

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * Animation listener for exit confirmation panel animation.
 */
class ExitAnimatorListener(private val activity : EditActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_exit).visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
