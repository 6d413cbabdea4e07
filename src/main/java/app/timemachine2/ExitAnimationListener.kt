/*
 * Animator listener that makes the exit panel ll_exit visible as soon as its animation starts, so
 * the panel is on screen while it animates. The end, repeat and cancel callbacks do nothing.
 */
package app.timemachine2

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class ExitAnimationListener(private val activity: TimeMachineResultActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_exit).visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }


}
