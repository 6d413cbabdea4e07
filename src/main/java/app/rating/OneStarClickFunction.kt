/*
 * Reports one star through onRatingSelected, shared with two and three.
 */
package app.rating

import android.view.View

class OneStarClickFunction(private val self: RatingStarsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        self.listener.onRatingSelected(1)
    }
}
