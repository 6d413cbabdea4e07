/*
 * Animator listener that makes the save-success row ll_edit_save_success visible when its
 * animation starts. ShowSaveSuccessAction attaches it to the icon animation, and
 * EditSaveSuccessHideListener later hides the same row.
 */
package app.timemachine2

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class SaveSuccessAnimationListener(private val activity: TimeMachineResultActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }


}
