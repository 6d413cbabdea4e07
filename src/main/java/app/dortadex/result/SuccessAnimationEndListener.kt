/*
 * Hides the save-success banner after it has slid in. When the slide-in ends, it waits 2000 ms and
 * then reverses the movement: it fades the icon and text to zero and shifts them back by the same
 * pixel offset. ResultSaveSuccessHideListener is attached to the text's animation, which ends
 * last.
 */
package app.dortadex.result

import android.animation.Animator
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.CommonTextView
import kotlin.jvm.internal.Lambda
import executor.AppExecutor
import telbebex.ResultSaveSuccessHideListener

class SuccessAnimationEndListener(private val activity: TelbeBexActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // This 2000 ms is how long the banner stays fully visible.
        AppExecutor.postDelayed(2000, AnimateSuccessOutAction(activity))
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    class AnimateSuccessOutAction(private val activity: TelbeBexActivity) : Lambda<Unit>(0), () -> Unit {
        override fun invoke() {
            // The negative offset exactly cancels the slide-in, so both views return to where they
            // started. For example, at density 2.0 they move -300 px.
            activity.findViewById<ImageView>(R.id.iv_edit_save_success)
                .animate()
                .alpha(0F)
                .translationXBy(
                    -((150 * android.content.res.Resources.getSystem().displayMetrics.density) + 0.5f).toInt().toFloat()
                )
                .setDuration(200)
                .start()

            // The 100 ms delay matches the slide-in order, with the text trailing the icon. Only
            // this last animation has the hide listener.
            activity.findViewById<CommonTextView>(R.id.tv_edit_save_success)
                .animate()
                .alpha(0F)
                .translationXBy(
                    -((150 * android.content.res.Resources.getSystem().displayMetrics.density) + 0.5f).toInt().toFloat()
                )
                .setDuration(200)
                .setStartDelay(100)
                .setListener(ResultSaveSuccessHideListener(activity))
                .start()
        }
    }
}
