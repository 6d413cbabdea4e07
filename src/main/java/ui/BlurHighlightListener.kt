/*
 * Drives the highlight on a SubscribeBlurView from an animator's lifecycle. At start it makes the
 * highlight image visible. At end it posts an AnimationOrTaskRunnable for the same animator on the
 * access layout, one second later. Cancel and repeat are ignored.
 */
package ui

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.result.AnimationOrTaskRunnable
import com.telnovan.cam.R.id
import com.telnovan.cam.widget.SubscribeBlurView

class BlurHighlightListener(val blurView: SubscribeBlurView) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        blurView.findViewById<RelativeLayout>(id.rl_access)
            .postDelayed(AnimationOrTaskRunnable(animation, 1), 1000L)
    }

    override fun onAnimationStart(animation: Animator) {
        val imageView = blurView.findViewById<ImageView?>(id.iv_highlight)
        // If the layout has no highlight view, the safe call skips it instead of crashing.
        if (!(imageView != null && imageView.visibility == View.VISIBLE)) {
            blurView.findViewById<ImageView?>(id.iv_highlight)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
