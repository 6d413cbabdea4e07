/*
 * Finishes the save-success hint on TelbeBexActivity. When the animation it is attached to ends,
 * it clears pendingReload and hides the hint container; the other callbacks do nothing.
 */
package telbebex

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity

class ResultSaveSuccessHideListener(private val activity: TelbeBexActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        activity.pendingReload = false
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}
}
