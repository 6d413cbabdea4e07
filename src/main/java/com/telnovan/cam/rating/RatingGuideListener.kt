/*
 * Reacts to the two choices in the guide dialog. Confirm sends the user to the store through
 * RatingActivity.dismissAndRecord and logs the click value "5". Cancel opens the feedback dialog
 * and logs "6", followed by a feedback impression event.
 */
package com.telnovan.cam.rating

import analytics.AnalyticsEvent
import app.context.AppContext
import app.rating2.RatingGuideDialog
import app.subscribe3.SubscriptionManager
import analytics.Analytics

class RatingGuideListener(private val activity: RatingActivity) : RatingGuideDialog.OnGuideListener {

    override fun onConfirm() {
        RatingActivity.dismissAndRecord(activity)
        Analytics.track(
            AnalyticsEvent(
                "c000_guide_cli",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance,
                "5",
                activity.position
            )
        )
    }

    override fun onCancel() {
        // The guide dialog is not dismissed here; the only step is to show the feedback dialog
        // from the activity.
        activity.feedbackDialog.show()
        Analytics.track(
            AnalyticsEvent(
                "c000_guide_cli",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance,
                "6",
                activity.position
            )
        )
        Analytics.track(
            AnalyticsEvent(
                "f000_feedback_show",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance
            )
        )
    }
}
