/*
 * Slides the save-success icon and text in from the side, fading them to full opacity. The two
 * listeners keep the chain going: SuccessAnimatorListener reveals their container, and
 * SuccessAnimationEndListener later slides them back out.
 */
package app.dortadex.result

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import com.telnovan.cam.widget.CommonTextView
import kotlin.jvm.internal.Lambda

class AnimateSuccessInAction(private val activity: TelbeBexActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The pendingReload flag lets the slide-in run only once while it stays set.
        if (!activity.pendingReload) {
            activity.pendingReload = true
            // The offset is 150 dp turned into pixels and rounded. For example, at density 2.0
            // this is 300 + 0.5, which truncates to 300 px.
            activity.findViewById<ImageView>(R.id.iv_edit_save_success)
                .animate()
                .alpha(1F)
                .translationXBy(
                    ((150 * android.content.res.Resources.getSystem().displayMetrics.density) + 0.5f).toInt().toFloat()
                )
                .setDuration(200)
                .setListener(SuccessAnimatorListener(activity))
                .start()

            // The text follows the icon after 100 ms. Its end listener schedules the slide-out.
            activity.findViewById<CommonTextView>(R.id.tv_edit_save_success)
                .animate()
                .alpha(1F)
                .translationXBy(
                    ((150 * android.content.res.Resources.getSystem().displayMetrics.density) + 0.5f).toInt().toFloat()
                )
                .setDuration(200)
                .setStartDelay(100)
                .setListener(SuccessAnimationEndListener(activity))
                .start()
        }
    }
}
