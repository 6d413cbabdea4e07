package app.dialog

import android.app.Activity
import app.billing.ReviewHolder
import app.monitor.Logger
import app.permission.FullScreenDialog
import app.targeting.AppPrefs
import com.telnovan.cam.cartoon.R
import kotlinx.android.synthetic.main.dialog_review_unlock.*

class ReviewDialog(activity: Activity, private val listener: ReviewListener) :
    FullScreenDialog(activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_review_unlock)
        // The flag is set when the dialog is built, whether or not it is shown.
        AppPrefs.reviewUnlockSP = true
        Logger.printLog("gp_review", "start prepare reviewInfo")
        // Request the review flow to prepare the review info
        val request = ReviewHolder.manager.requestReviewFlow()
        // The result arrives asynchronously. A failed request leaves ReviewHolder.reviewInfo
        // unchanged.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                ReviewHolder.reviewInfo = task.result
            }
        }
        // Both buttons dismiss first and then notify the listener.
        tv_no.setOnClickListener {
            dismiss()
            listener.onCancelClicked()
        }
        tv_review.setOnClickListener {
            dismiss()
            listener.onReviewClicked()
        }
    }

    interface ReviewListener {
        fun onReviewClicked()
        fun onCancelClicked()
    }
}
