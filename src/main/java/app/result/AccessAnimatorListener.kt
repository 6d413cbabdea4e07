/*
 * Drives the access row's animation: when it starts, the iv_highlight image is shown, and when it
 * ends, an AnimationOrTaskRunnable built from the same animator and the value 1 runs on rl_access
 * after one second.
 */
package app.result

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class AccessAnimatorListener(private val activity: TimeMachineResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        val highlight = activity.findViewById<ImageView>(R.id.iv_highlight)
        if (highlight != null && highlight.visibility != View.VISIBLE) {
            highlight.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        // Posting through the view runs that step on the UI thread 1000 ms after the end.
        activity.findViewById<RelativeLayout>(R.id.rl_access)
            .postDelayed(AnimationOrTaskRunnable(animator, 1), 1000)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
