/*
 * Once the save-success animation finishes, it schedules a hide action through EventBus.postDelay
 * with a 2000 ms delay. That action fades the save-success icon and its text to transparent while
 * sliding both left by the pixel value of 150 dp. The text starts 100 ms after the icon and
 * carries SaveSuccessAnimatorListener. The other three animator callbacks are empty.
 */
package app.edit.listener

import android.animation.Animator
import android.widget.ImageView
import androidx.camera.camera2.internal.l_2
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.CommonTextView
import y0.EventBus

class SaveSuccessListener(private val activity: EditActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The 2000 ms delay keeps the success hint on screen that long before
        // HideSaveSuccessAction runs.
        EventBus.postDelay(2000L, HideSaveSuccessAction(activity))
    }

    /**
     * It implements the function type () -> Unit, so it can be posted as a plain callback.
     */
    class HideSaveSuccessAction(private val activity: EditActivity) : () -> Unit {
        override fun invoke() {
            // 隐藏"保存成功"图标和文字提示（向左平移 150dp 对应的像素）
            activity.findViewById<ImageView>(R.id.iv_edit_save_success).run {
                // Example: at density 2.0, 150 * 2 + 0.5 = 300.5 rounds to 300, so the offset is
                // -300 px.
                animate()
                    .alpha(0F)
                    .translationXBy(-(150F * l_2.b().density + 0.5F).toInt().toFloat())
                    .setDuration(200)
                    .start()
            }
            activity.findViewById<CommonTextView>(R.id.tv_edit_save_success).run {
                // Only this animation gets a listener, and it ends last (100 ms delay plus 200
                // ms), so SaveSuccessAnimatorListener hears of the later fade.
                animate()
                    .alpha(0F)
                    .translationXBy(-(150F * l_2.b().density + 0.5F).toInt().toFloat())
                    .setDuration(200)
                    .setStartDelay(100)
                    .setListener(SaveSuccessAnimatorListener(activity))
                    .start()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
