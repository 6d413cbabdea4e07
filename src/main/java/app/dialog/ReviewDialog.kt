/*
 * Review prompt dialog that, as soon as it is constructed, sets PraKzPrefs.isUnlockSP and asks
 * ReviewHelper.reviewManager for review info in the background. Both buttons dismiss the dialog
 * before calling the matching ReviewListener method.
 */
package app.dialog

import android.app.Activity
import app.analytics.ReviewHelper
import app.common.LogUtils
import app.permission.FullScreenDialog
import app.targeting.PraKzPrefs
import com.telnovan.cam.cartoon.R
import kotlinx.android.synthetic.main.dialog_review_unlock.*

class ReviewDialog(activity: Activity, val listener: ReviewListener) :
    FullScreenDialog(activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_review_unlock)
        // The flag is set on construction, even if the dialog is never shown or the user picks
        // tv_no.
        PraKzPrefs.isUnlockSP = true
        LogUtils.log("gp_review", "start prepare reviewInfo")
        // Request the review flow to prepare the review info
        val request = ReviewHelper.reviewManager.requestReviewFlow()
        // The result arrives asynchronously. A failed request leaves ReviewHelper.reviewInfo
        // unchanged.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                ReviewHelper.reviewInfo = task.result
            }
        }
        // Dismissal comes first, so the listener runs with the dialog already closing; the review
        // info request may still be pending at that point.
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
