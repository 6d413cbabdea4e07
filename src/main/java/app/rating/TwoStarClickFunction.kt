/*
 * Reports two stars through onRatingSelected, shared with one and three.
 */
package app.rating

import android.view.View

class TwoStarClickFunction(private val self: RatingStarsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        self.listener.onRatingSelected(2)
    }
}
