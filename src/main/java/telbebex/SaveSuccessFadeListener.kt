/*
 * Second stage of the save-success hint on DortaDexNormalResultActivity. When the text's show
 * animation ends, it waits 2000 ms, then slides the icon and text back left while fading them out.
 * The text runs 100 ms behind the icon and carries SaveSuccessHideListener to finish the sequence.
 */
package telbebex

import android.animation.Animator
import android.widget.ImageView
import executor.AppExecutor
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import com.telnovan.cam.widget.CommonTextView

class SaveSuccessFadeListener(private val activity: DortaDexNormalResultActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // Slide the success hint back out after a short pause
        AppExecutor.postDelayed(2000) {
            activity.findViewById<ImageView>(R.id.iv_edit_save_success).animate()
                .alpha(0f)
                .translationXBy(-(150 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .start()
            activity.findViewById<CommonTextView>(R.id.tv_edit_save_success)
                .animate()
                .alpha(0f)
                .translationXBy(-(150 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .setStartDelay(100)
                .setListener(SaveSuccessHideListener(activity))
                .start()
        }
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
