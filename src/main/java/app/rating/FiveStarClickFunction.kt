/*
 * Reports five stars through onRatingConfirmed, the same path as four.
 */
package app.rating

import android.view.View

class FiveStarClickFunction(private val self: RatingStarsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        self.listener.onRatingConfirmed(5)
    }
}
