/*
 * Reports four stars through onRatingConfirmed, the same path as five.
 */
package app.rating

import android.view.View

class FourStarClickFunction(private val self: RatingStarsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        self.listener.onRatingConfirmed(4)
    }
}
