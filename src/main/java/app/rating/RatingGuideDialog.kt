/*
 * Full-screen dimmed dialog with No and Yes buttons. Yes goes through DispatchingClickListener
 * type 0, which dismisses the dialog and calls onPositive.
 */
package app.rating

import android.app.Activity
import app.ui.FullScreenDialog
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

class RatingGuideDialog(activity: Activity, @JvmField val listener: RatingGuideListener) :
    FullScreenDialog(activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_rating_guide_1)
        // No only dismisses; onNegative is not called from this dialog.
        findViewById<CommonTextView>(R.id.tv_no).setOnClickListener { dismiss() }
        findViewById<CommonTextView>(R.id.tv_yes).setOnClickListener(DispatchingClickListener(this, 0))
    }


    interface RatingGuideListener {
        fun onPositive()
        fun onNegative()
    }
}
