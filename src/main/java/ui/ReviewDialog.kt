/*
 * Review-unlock dialog that does all its setup at construction. It sets the layout and marks
 * PraKzSettings.praReviewUnlockKey true. It requests a review flow from
 * ReviewHelper.reviewManager, and wires the "no" and "review" texts to click listeners built from
 * this dialog.
 */
package ui

import android.app.Activity
import app.analytics.ReviewHelper
import app.common.LogUtils
import app.feedback.FeedbackClickListener
import app.subscribe2.ActionClickListener
import app.ui.FullScreenDialog
import com.telnovan.cam.R.id
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.CommonTextView
import settings.PraKzSettings

class ReviewDialog(activity: Activity, val listener: Listener) : FullScreenDialog(activity, R.style.full_dialog_with_dim, true) {
    init {
        setContentView(R.layout.dialog_review_unlock)
        // The flag is set on construction, before the dialog is shown or either option is chosen.
        PraKzSettings.praReviewUnlockKey = true
        LogUtils.log("gp_review", "start prepare reviewInfo")
        val request = ReviewHelper.reviewManager.requestReviewFlow()
        request.addOnCompleteListener(com.applovin.exoplayer2.e.c.f_2.e)
        findViewById<CommonTextView>(id.tv_no).setOnClickListener(FeedbackClickListener(this, 1))
        findViewById<CommonTextView>(id.tv_review).setOnClickListener(ActionClickListener(this, 1))
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
