package app.rating2

import android.app.Activity
import app.permission.FullScreenDialog
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView

/**
 * Both buttons get this dialog itself; the listener is public so their handlers can reach it.
 */
class RatingGuideDialog(activity: Activity, val listener: RatingGuideListener) : FullScreenDialog(
    activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_rating_guide_1)
        findViewById<CommonTextView>(R.id.tv_no).setOnClickListener(CancelClickListener(this))
        findViewById<CommonTextView>(R.id.tv_yes).setOnClickListener(ConfirmClickListener(this))
    }

    interface RatingGuideListener {
        fun onConfirm()

        fun onCancel()
    }
}
