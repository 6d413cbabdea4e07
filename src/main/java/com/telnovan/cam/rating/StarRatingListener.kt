/*
 * Reacts to the positive and negative outcomes of the star dialog. A positive outcome goes to the
 * store through RatingActivity.dismissAndRecord. A negative outcome shows the feedback dialog and
 * also logs its impression. Both outcomes log the click, with the star count grouped into 1, 2 or
 * 3.
 */
package com.telnovan.cam.rating

import analytics.AnalyticsEvent
import app.context.AppContext
import app.rating2.RatingStarsDialog
import app.subscribe3.SubscriptionManager
import analytics.Analytics

class StarRatingListener(private val activity: RatingActivity) : RatingStarsDialog.OnRatingListener {

    override fun onPositiveRating(rating: Int) {
        RatingActivity.dismissAndRecord(activity)
        // Groups the stars: 5 becomes 1 and 3 becomes 2. A rating of 1, or any value outside 2..5
        // such as 0, becomes 3.
        val ratingParam = when {
            rating in 4..5 -> 1
            rating in 2..3 -> 2
            else -> 3
        }
        Analytics.track(
            AnalyticsEvent(
                "c000_guide_cli",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance,
                ratingParam.toString(),
                activity.position
            )
        )
    }

    override fun onNegativeRating(rating: Int) {
        activity.feedbackDialog.show()
        // Uses the same grouping as onPositiveRating. The dialog decides which callback fires, not
        // this value.
        val ratingParam = when {
            rating in 4..5 -> 1
            rating in 2..3 -> 2
            else -> 3
        }
        Analytics.track(
            AnalyticsEvent(
                "c000_guide_cli",
                SubscriptionManager.getUserType(AppContext.get()),
                activity.entrance,
                ratingParam.toString(),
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
