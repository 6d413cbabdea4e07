/*
 * Plays the save-success animation. The icon and the text fade in and shift right over 200 ms, and
 * the text starts 100 ms later. The activity's hasPendingAd flag makes repeat calls return at once
 * until EditSaveSuccessHideListener clears it.
 */
package app.timemachine2

import android.widget.ImageView
import androidx.camera.camera2.internal.l_2
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.widget.CommonTextView
import kotlin.jvm.internal.Lambda

class ShowSaveSuccessAction(private val activity: TimeMachineResultActivity) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        if (activity.hasPendingAd) {
            return
        }
        activity.hasPendingAd = true
        // 1. 提示保存成功
        val dp = 150f
        // The shift is 150 times the density from l_2.b(), plus 0.5 and truncated, which rounds
        // it. For example, density 2.0 gives 300.5, which becomes 300.
        activity.findViewById<ImageView>(R.id.iv_edit_save_success).animate().alpha(1f)
            .translationXBy((l_2.b().density * dp + 0.5f).toInt().toFloat()).setDuration(200)
            .setListener(SaveSuccessAnimationListener(activity)).start()
        activity.findViewById<CommonTextView>(R.id.tv_edit_save_success).animate().alpha(1f)
            .translationXBy((dp * l_2.b().density + 0.5f).toInt().toFloat()).setDuration(200)
            .setStartDelay(100)
            .setListener(DelayedHideListener(activity)).start()
    }
}
