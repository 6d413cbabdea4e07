/*
 * Animator listener that makes the ll_exit container visible when its animation starts, so the
 * container is shown for the whole run. The other three callbacks are empty.
 */
package app.result

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class ExitAnimatorListener(private val activity: TimeMachineResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_exit).visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
