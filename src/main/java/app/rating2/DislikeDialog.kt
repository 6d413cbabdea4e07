package app.rating2

import android.app.Activity
import app.permission.FullScreenDialog
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

/**
 * The listener is public so the click handlers given this dialog can call it.
 */
class DislikeDialog(activity: Activity, val listener: DislikeListener) : FullScreenDialog(
    activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_rating_guide_dislike)
        // tv_no leads on to feedback (onConfirm); tv_yes only closes (onCancel).
        findViewById<CommonTextView>(R.id.tv_no)!!.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        // tv_yes dismisses the dialog first, then calls onCancel.
        findViewById<CommonTextView>(R.id.tv_yes).setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }

    interface DislikeListener {
        fun onConfirm()

        fun onCancel()
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
