/*
 * Animator listener for the result screen's iv_highlight image. It makes the image visible when
 * the animation starts, and after each end it schedules an AnimatorStarter for that animation on
 * rl_access, one second later.
 */
package app.timemachine2

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

/**
 * 这个类用来实现动画执行完成一次延时后接着执行
 */
class AccessHighlightListener(private val activity: TimeMachineResultActivity): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // The visibility is set only when the image is not already visible. A missing view gives
        // null and is skipped.
        if (activity.findViewById<ImageView>(R.id.iv_highlight)?.visibility != View.VISIBLE) {
            activity.findViewById<ImageView>(R.id.iv_highlight)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The delayed runnable is posted through the rl_access view, so rl_access must exist in
        // the activity's layout.
        activity.findViewById<RelativeLayout>(R.id.rl_access).postDelayed(AnimatorStarter(animation, 0), 1000)
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
