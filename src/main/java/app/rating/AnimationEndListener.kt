/*
 * When the rating Lottie animation ends, hides it and shows the rating layout in the same dialog.
 */
package app.rating

import android.animation.Animator
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.telnovan.cam.cartoon.R

class AnimationEndListener(private val self: RatingStarsDialog) : Animator.AnimatorListener {
    /**
     * Only the end event matters here; start, cancel and repeat do nothing.
     */
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        self.findViewById<LottieAnimationView>(R.id.lav_rating).visibility = View.GONE
        self.findViewById<LinearLayout>(R.id.layout_rating).visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
