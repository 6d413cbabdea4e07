/*
 * A full-screen dimmed rating dialog that first plays a Lottie animation, then swaps it for the
 * row of five star images when it ends. A tap on a star passes that star's number to the listener:
 * stars 1 to 3 go to onNegativeRating and 4 to 5 to onPositiveRating. This class never calls
 * dismiss itself, so what follows a tap is left to the listener.
 */
package app.rating2

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.permission.FullScreenDialog
import ads.service.ViewClickBinder
import com.airbnb.lottie.LottieAnimationView
import com.telnovan.cam.cartoon.R

class RatingStarsDialog(activity: Activity, val listener: OnRatingListener) : FullScreenDialog(
    activity, R.style.full_dialog_with_dim, true) {

    init {
        setContentView(R.layout.dialog_rating_guide_2)
        (findViewById<LottieAnimationView>(R.id.lav_rating))!!.addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            // Only onAnimationEnd reveals the stars; the start, cancel and repeat callbacks leave
            // the layout unchanged.
            override fun onAnimationEnd(animator: Animator) {
                findViewById<LottieAnimationView>(R.id.lav_rating).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_rating).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })

        // The number passed is the star's position, so one star gives a rating of 1.
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.iv_star_1)) {
            listener.onNegativeRating(1)
        }

        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.iv_star_2)) {
            listener.onNegativeRating(2)
        }

        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.iv_star_3)) {
            listener.onNegativeRating(3)
        }

        // From star 4 upward, ratings count as positive.
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.iv_star_4)) {
            listener.onPositiveRating(4)
        }

        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.iv_star_5)) {
            listener.onPositiveRating(5)
        }

    }


    /**
     * Ratings 1 to 3 arrive only through onNegativeRating and 4 to 5 only through
     * onPositiveRating, so each method sees just its own range.
     */
    interface OnRatingListener {
        fun onPositiveRating(rating: Int)

        fun onNegativeRating(rating: Int)
    }
}
