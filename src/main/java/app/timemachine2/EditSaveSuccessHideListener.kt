/*
 * Animator listener that acts only when its animation ends. It clears the activity's hasPendingAd
 * flag and sets the save-success row ll_edit_save_success to GONE, which undoes what
 * SaveSuccessAnimationListener made visible.
 */
package app.timemachine2

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity

class EditSaveSuccessHideListener(private val activity: TimeMachineResultActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Resetting this flag is what lets ShowSaveSuccessAction play its animation again.
        activity.hasPendingAd = false;
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }


}
