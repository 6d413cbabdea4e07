/*
 * Makes the save-success overlay visible when its animation starts, so it shows from the first
 * frame. The other callbacks are empty, so the overlay stays visible after the animation ends or
 * is cancelled.
 */
package app.edit.callbacks

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * Animation listener for save-success overlay visibility.
 */
class SaveSuccessAnimatorListener2(private val activity : EditActivity) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
