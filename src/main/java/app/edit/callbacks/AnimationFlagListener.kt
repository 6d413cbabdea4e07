package app.edit.callbacks

import android.animation.Animator
import com.telnovan.cam.edit.view.EditActivity

/**
 * Animation listener that updates the activity's flags when the animation ends.
 */
class AnimationFlagListener(private val activity: EditActivity) : Animator.AnimatorListener {
    /**
     * The flags change only on end: the exit menu is marked shown and no longer sliding in.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.isExitMenuShowing = false
        activity.isExitMenuShown = true
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
