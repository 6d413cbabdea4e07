/*
 * Keeps the highlight-ad animation looping with a one-second pause between runs, and makes the
 * highlight image visible when each run starts.
 */
package app.dortadex.result

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity

class HighlightAdAnimatorListener(private val activity: TelbeBexActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // The image is set to VISIBLE only when it is not already visible; a missing view is
        // skipped through the safe calls.
        if (activity.findViewById<View>(R.id.iv_highlight_ad)
                ?.visibility != View.VISIBLE
        ) {
            activity.findViewById<ImageView>(R.id.iv_highlight_ad)
                ?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // Each end posts start again on rl_ad's queue after 1000 ms, so the same animator replays
        // until it is no longer started.
        activity.findViewById<RelativeLayout>(R.id.rl_ad).postDelayed(
            {
                animation.start()
            }, 1000
        )
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
