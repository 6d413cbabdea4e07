/*
 * Starts the save-success hint, guarded by pending. It slides the icon and text right by 150 dp
 * while fading them in over 200 ms, with the text starting 100 ms later. The end of the text
 * animation hands over to SaveSuccessFadeListener.
 */
package telbebex

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import com.telnovan.cam.widget.CommonTextView

class ShowSaveSuccessAnim(private val activity: DortaDexNormalResultActivity) : Function0<Unit> {
    override fun invoke() {
        // pending stays true until SaveSuccessHideListener clears it, so repeat calls during the
        // sequence do nothing.
        if (activity.pending) return
        activity.pending = true
        activity.findViewById<ImageView>(R.id.iv_edit_save_success).animate()
            .alpha(1f)
            .translationXBy((150 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
            .setDuration(200)
            .setListener(SaveSuccessShowListener(activity))
            .start()
        activity.findViewById<CommonTextView>(R.id.tv_edit_save_success)
            .animate()
            .alpha(1f)
            .translationXBy((150 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat())
            .setDuration(200)
            .setStartDelay(100)
            .setListener(SaveSuccessFadeListener(activity))
            .start()
    }
}
