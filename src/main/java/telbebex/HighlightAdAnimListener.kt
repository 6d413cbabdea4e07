/*
 * Animator listener for the highlight-ad effect. When the animation starts it makes the highlight
 * image visible, and when it ends it posts f1_2(p0, 3) onto the ad layout with a one-second delay.
 */
package telbebex

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.f1_2
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity

internal class HighlightAdAnimListener(private val activity: TelbeBexActivity) : Animator.AnimatorListener {

    override fun onAnimationEnd(p0: Animator) {
        activity.findViewById<RelativeLayout>(R.id.rl_ad).postDelayed(f1_2(p0, 3), 1000L)
    }

    override fun onAnimationStart(p0: Animator) {
        // Both lookups are null-safe, so a layout without iv_highlight_ad simply skips this step.
        if (activity.findViewById<ImageView?>(R.id.iv_highlight_ad)?.visibility != View.VISIBLE) {
            activity.findViewById<ImageView?>(R.id.iv_highlight_ad)?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
