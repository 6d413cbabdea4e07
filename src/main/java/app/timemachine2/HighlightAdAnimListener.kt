/*
 * Animator listener for the result screen's iv_highlight_ad image. It makes the image visible when
 * the animation starts, and after each end it posts an AnimationPayload, built from the animation
 * and the value 1, to rl_ad with a one-second delay.
 */
package app.timemachine2

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import util.AnimationPayload

/**
 * 这个类用来实现动画执行完成一次延时后接着执行
 */
class HighlightAdAnimListener(private val activity: TimeMachineResultActivity): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // Visibility is written only when it differs from VISIBLE. A null lookup is skipped by the
        // safe calls.
        if (activity.findViewById<ImageView>(R.id.iv_highlight_ad)?.visibility != View.VISIBLE) {
            activity.findViewById<ImageView>(R.id.iv_highlight_ad)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // rl_ad is read without a null check, so it must exist in the layout when the animation
        // ends.
        activity.findViewById<RelativeLayout>(R.id.rl_ad).postDelayed(AnimationPayload(animation, 1), 1000)
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
