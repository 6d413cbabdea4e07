/*
 * Makes the save-success container visible when the icon's slide-in starts, so the hint is on
 * screen before it moves; the other callbacks do nothing.
 */
package telbebex

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity

class SaveSuccessShowListener(private val activity: DortaDexNormalResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.VISIBLE
    }
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
}
