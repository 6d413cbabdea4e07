/*
 * Keeps an animation looping with a one-second pause. Each start makes iv_highlight visible inside
 * the blur view, and each end posts animation.start() again after 1000 ms on the rl_access view.
 * Cancel and repeat events do nothing.
 */
package app.dialog

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnovan.cam.R
import com.telnovan.cam.widget.SubscribeBlurView

class BlurAnimatorListener(private val blurView: SubscribeBlurView) : Animator.AnimatorListener {
    override  fun onAnimationStart(animation: Animator) {
        if (blurView.findViewById<ImageView>(R.id.iv_highlight)?.visibility != View.VISIBLE) {
            blurView.findViewById<ImageView>(R.id.iv_highlight)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        blurView.findViewById<RelativeLayout>(R.id.rl_access).postDelayed(
            { animation.start() }, 1000)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
