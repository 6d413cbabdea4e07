/*
 * Handles both buttons of the feedback dialog that RatingActivity shows. Each button closes that
 * activity with result 545 and logs the same click event. The only difference in the event is its
 * last parameter: "2" for confirm and "1" for cancel.
 */
package com.telnovan.cam.rating

import analytics.AnalyticsEvent
import android.content.Intent
import com.telnovan.cam.settings.FeedbackActivity
import app.context.AppContext
import app.rating2.DislikeDialog
import app.subscribe3.SubscriptionManager
import analytics.Analytics

class FeedbackDialogListener(private val activity: RatingActivity) : DislikeDialog.DislikeListener {

    override fun onConfirm() {

        // Confirm opens FeedbackActivity before finishing, so the feedback screen comes up in
        // place of the rating screen.
        activity.startActivity(Intent(activity, FeedbackActivity::class.java))

        activity.setResult(545)
        activity.finish()

        Analytics.track(
            AnalyticsEvent(
                "c000_feedback_cli",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance,
                "2"
            )
        )
    }

    override fun onCancel() {
        activity.setResult(545)
        activity.finish()

        Analytics.track(
            AnalyticsEvent(
                "c000_feedback_cli",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance,
                "1"
            )
        )

    }

}
