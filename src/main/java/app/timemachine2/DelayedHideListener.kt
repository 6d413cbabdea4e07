/*
 * Animator listener that, two seconds after the observed animation ends, slides the save-success
 * icon and its label left while fading both out. Both move by the same density-scaled distance
 * over 200 ms. The label's hide animation carries an EditSaveSuccessHideListener, so the follow-up
 * step runs after the label has faded.
 */
package app.timemachine2

import android.animation.Animator
import android.widget.ImageView
import androidx.camera.camera2.internal.l_2
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.CommonTextView
import util.MainThreadExecutor

class DelayedHideListener(private val activity: TimeMachineResultActivity): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Only onAnimationEnd acts. The hide runs on the main thread 2000 ms after the end, and it
        // still runs if the activity has been closed in the meantime.
        MainThreadExecutor.postDelayed(2000L) {
            // The offset is 150 scaled by density, rounded, then negated. At density 3.0, 450 + 0.5 =
            // 450.5 rounds to 450, so it is -450 px.
            activity.findViewById<ImageView>(R.id.iv_edit_save_success).animate()
                .alpha(0f)
                .translationXBy(-(150 * l_2.b().density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .start()
            // The label starts 100 ms after the icon, so it ends last, at 300 ms, and its listener
            // sees the end of the whole sequence.
            activity.findViewById<CommonTextView>(R.id.tv_edit_save_success).animate()
                .alpha(0f)
                .translationXBy(-(150 * l_2.b().density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .setStartDelay(100)
                .setListener(EditSaveSuccessHideListener(activity))
                .start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
