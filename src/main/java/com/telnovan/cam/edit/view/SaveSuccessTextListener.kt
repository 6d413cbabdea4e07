package com.telnovan.cam.edit.view

import android.animation.Animator
import android.widget.LinearLayout
import app.edit.callbacks.SaveSuccessAnimatorListener
import com.telnovan.cam.R

/**
 * Ends the "saved" text's slide-in: the banner stays a second, then fades out; when it is gone
 * another save may start.
 */
class SaveSuccessTextListener(private val owner: EditActivity) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        owner.findViewById<LinearLayout>(R.id.ll_edit_save_success)
            .animate()
            .alpha(0f)
            .setStartDelay(1000)
            .setDuration(200)
            .setListener(SaveSuccessAnimatorListener(owner))
            .start()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
