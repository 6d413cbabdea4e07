/*
 * Listener for the save-success icon's slide-in. As the icon starts to move, it makes the
 * ll_edit_save_success row visible, so the fade-in can actually be seen.
 */
package telbebex

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity

internal class SaveSuccessAnimListener(private val activity: TelbeBexActivity) : Animator.AnimatorListener {

    override fun onAnimationEnd(p0: Animator) {
    }

    override fun onAnimationStart(p0: Animator) {
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.VISIBLE
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
