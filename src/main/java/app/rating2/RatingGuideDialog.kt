/*
 * A full-screen dimmed dialog that passes its two buttons to an OnGuideListener: tv_yes maps to
 * onConfirm and tv_no to onCancel.
 */
package app.rating2

import android.app.Activity
import app.permission.FullScreenDialog
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

class RatingGuideDialog(activity: Activity, val listener: OnGuideListener) : FullScreenDialog(
    activity, R.style.full_dialog_with_dim, true) {

    init {
        // The ids below are looked up in this layout; the !! makes a missing id throw while the
        // dialog is being built.
        setContentView(R.layout.dialog_rating_guide_1)
        // Both buttons close the dialog before telling the listener.
        findViewById<CommonTextView>(R.id.tv_no)!!.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
        findViewById<CommonTextView>(R.id.tv_yes)!!.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
    }

    interface OnGuideListener {
        fun onConfirm()

        fun onCancel()
    }
}
