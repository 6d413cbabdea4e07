/*
 * Works like the access row listener, but for the ad row: at start it shows iv_highlight_ad, and
 * at the end it posts an AnimationOrTaskRunnable built from the same animator and the value 0 on
 * rl_ad after one second.
 */
package app.result

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class AdAnimatorListener(private val activity: TimeMachineResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        val highlight = activity.findViewById<ImageView>(R.id.iv_highlight_ad)


        // A missing highlight view is skipped without an error, and an already visible one is left
        // as it is.
        if (highlight != null && highlight.visibility != View.VISIBLE) {
            highlight.visibility = View.VISIBLE
        }


    }

    override fun onAnimationEnd(animator: Animator) {
        activity.findViewById<RelativeLayout>(R.id.rl_ad).postDelayed(AnimationOrTaskRunnable(animator,
            0), 1000)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
