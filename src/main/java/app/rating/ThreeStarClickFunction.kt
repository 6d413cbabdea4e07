/*
 * Reports three stars through onRatingSelected, shared with one and two.
 */
package app.rating

import android.view.View

class ThreeStarClickFunction(private val self: RatingStarsDialog) : (View) -> Unit {
    override fun invoke(v: View) {
        self.listener.onRatingSelected(3)
    }
}
