/*
 * When the save-success animation ends, it clears the activity's saving flag and hides the success
 * layout. Cancelling an Animator still delivers onAnimationEnd, so this reset also runs after a
 * cancel.
 */
package app.result

import android.animation.Animator
import android.view.View
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

internal class SaveSuccessAnimatorListener(private val activity: TimeMachineResultActivity) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        activity.isSaving = false
        activity.findViewById<View>(R.id.ll_edit_save_success).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
