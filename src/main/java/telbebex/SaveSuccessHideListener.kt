/*
 * Final stage of the save-success hint. When the text's slide-out ends, it clears pending, letting
 * ShowSaveSuccessAnim run again, and hides the hint container.
 */
package telbebex

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity

class SaveSuccessHideListener(private val activity: DortaDexNormalResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Without this reset, every later save-success call would return early.
        activity.pending = false
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}
}
