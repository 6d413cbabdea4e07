/*
 * Once its animation finishes, marks the activity's panel as open and no longer exiting. Android
 * also calls onAnimationEnd after a cancel, so a cancelled run sets the same two flags.
 */
package app.result

import android.animation.Animator
import com.telnovan.cam.age.result.TimeMachineResultActivity

class FlagAnimatorListener(private val activity: TimeMachineResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.isExiting = false
        activity.isPanelOpen = true
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
