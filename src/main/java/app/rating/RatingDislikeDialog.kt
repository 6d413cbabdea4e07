/*
 * Full-screen dimmed dialog whose No and Yes buttons map to DislikeListener's onNegative and
 * onPositive.
 */
package app.rating

import android.app.Activity
import app.ui.FullScreenDialog
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

class RatingDislikeDialog(activity: Activity, @JvmField val listener: DislikeListener) :
    FullScreenDialog(activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_rating_guide_dislike)
        // Each button dismisses the dialog first and calls the listener afterwards, so the
        // callback runs once dismissal has already been requested.
        findViewById<CommonTextView>(R.id.tv_no).setOnClickListener {
            dismiss()
            listener.onNegative()
        }
        findViewById<CommonTextView>(R.id.tv_yes).setOnClickListener {
            dismiss()
            listener.onPositive()
        }
    }

    interface DislikeListener {
        fun onNegative()
        fun onPositive()
    }
}
