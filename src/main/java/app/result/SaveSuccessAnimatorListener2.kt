/*
 * Runs when the save-success text has finished sliding in. Two seconds later it reverses the
 * banner: the icon and then the text fade out, and each moves back left by the same 150 dp. The
 * end of the text's animation is handed to SaveSuccessAnimatorListener.
 */
package app.result

import android.animation.Animator
import android.widget.ImageView
import executor.AppExecutor
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.CommonTextView

class SaveSuccessAnimatorListener2(private val activity: TimeMachineResultActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The 2000 ms delay is how long the banner stays fully shown before it slides back.
        AppExecutor.postDelayed(2000) {
            activity.findViewById<ImageView>(R.id.iv_edit_save_success).animate()
                .alpha(0f)
                .translationXBy(-(150f * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .start()
            val tv = activity.findViewById(R.id.tv_edit_save_success) as CommonTextView
            // The pixel distance is computed the same way and negated, so each view ends where its
            // slide-in began.
            tv.animate().alpha(0f)
                .translationXBy(-(150f * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200).setStartDelay(100)
                .setListener(SaveSuccessAnimatorListener(activity))
                .start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
