/*
 * Shows the save-success message once per activity, because the saveAnimationShown flag makes
 * later calls return at once. The icon and text fade in and slide right over 200 ms, the text 100
 * ms later. SaveSuccessHideListener2 on the text schedules both to slide back out.
 */
package telbebex

import android.widget.ImageView
import androidx.camera.camera2.internal.l_2
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.CommonTextView

internal class ShowSaveSuccessAnimation(private val activity: TelbeBexActivity) : () -> Unit {
    override fun invoke() {
        if (activity.saveAnimationShown) return

        // The flag is set before the animations start, so a call made while they are still running
        // also returns.
        activity.saveAnimationShown = true
        activity.findViewById<ImageView>(R.id.iv_edit_save_success)
            .animate()
            .alpha(1f)
            .translationXBy((150 * l_2.b().density + 0.5f).toInt().toFloat())
            .setDuration(200)
            .setListener(SaveSuccessAnimListener(activity))
            .start()
        activity.findViewById<CommonTextView>(R.id.tv_edit_save_success)
            .animate()
            .alpha(1f)
            .translationXBy((150 * l_2.b().density + 0.5f).toInt().toFloat())
            .setDuration(200)
            .setStartDelay(100)
            .setListener(SaveSuccessHideListener2(activity))
            .start()
    }
}
