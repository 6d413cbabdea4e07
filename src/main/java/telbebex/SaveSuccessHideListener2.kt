/*
 * Listener for the save-success text's slide-in. When that animation ends, it waits two seconds
 * and then reverses the show step: the icon and text fade out and move left, with the text again
 * starting 100 ms after the icon. ResultSaveSuccessHideListener follows the text.
 */
package telbebex

import android.animation.Animator
import android.widget.ImageView
import androidx.camera.camera2.internal.l_2
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.CommonTextView
import scheduler.EventBus

internal class SaveSuccessHideListener2(private val activity: TelbeBexActivity) : Animator.AnimatorListener{

    override fun onAnimationEnd(p0: Animator) {
        EventBus.runDelayed(2000L) {
            with(TelbeBexActivity) {
            activity.findViewById<ImageView>(R.id.iv_edit_save_success)
                .animate()
                .alpha(0f)
                .translationXBy(-(150 * l_2.b().density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .start()
            activity.findViewById<CommonTextView>(R.id.tv_edit_save_success)
                .animate()
                .alpha(0f)
                .translationXBy(-(150 * l_2.b().density + 0.5f).toInt().toFloat())
                .setDuration(200)
                .setStartDelay(100)
                .setListener(ResultSaveSuccessHideListener(activity))
                .start()
        }
        }
    }

    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
