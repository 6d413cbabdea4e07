package app.rating2

import android.app.Activity
import app.ads.debug.ClickDispatcher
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
        findViewById<CommonTextView>(R.id.tv_no).setOnClickListener(ClickDispatcher(this, 2))
        // ClickHandler mode 0 dismisses the dialog first, then calls onCancel, even for tv_yes.
        findViewById<CommonTextView>(R.id.tv_yes).setOnClickListener(ClickHandler(this, 0))
    }

    interface DislikeListener {
        fun onConfirm()

        fun onCancel()
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
