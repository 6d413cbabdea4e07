/*
 * Hides the save-success banner and resets saveRequested to false when its animation ends, and
 * ignores the start, cancel and repeat events. Android also calls onAnimationEnd after a cancel,
 * so a cancelled animation still hides the banner.
 */
package app.edit.callbacks

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * Edit 保存成功动画监听
 */
class SaveSuccessAnimatorListener(
    private val editActivity: EditActivity
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        editActivity.saveRequested = false
        editActivity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
