/*
 * Animator listener that, when its animation ends, records on the activity that the cancel panel
 * is no longer shown and the exit panel is. The other callbacks do nothing.
 */
package app.timemachine2

import android.animation.Animator
import com.telnovan.cam.age.result.TimeMachineResultActivity

class SaveAnimationEndListener(private val activity: TimeMachineResultActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.isCancelPanelShown = false
        activity.isExitPanelShown = true
    }

    override fun onAnimationCancel(animation: Animator) {
    }


}
