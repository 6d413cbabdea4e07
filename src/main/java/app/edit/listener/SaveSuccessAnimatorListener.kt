/*
 * When its animation finishes, hides the save-success banner and clears isSaveSuccessShowing. The
 * other callbacks do nothing.
 */
package app.edit.listener

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * 保存成功动画监听，结束时重置状态并隐藏保存成功提示。
 */
class SaveSuccessAnimatorListener(private val activity: EditActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the flag and the banner are reset in
     * both cases.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.isSaveSuccessShowing = false
        activity.findViewById<LinearLayout>(R.id.ll_edit_save_success).visibility = View.GONE
    }
}
