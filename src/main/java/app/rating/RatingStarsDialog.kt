/*
 * Star rating dialog that first shows a Lottie animation; when it ends, AnimationEndListener hides
 * the animation and shows the star layout. Each of the five star images gets its own click
 * function object. That object holds this dialog and passes its fixed star count to the listener.
 */
package app.rating

import android.app.Activity
import android.widget.ImageView
import app.ui.FullScreenDialog
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.f0_2
import com.telnovan.cam.cartoon.R

/**
 * 五星好评弹窗页面
 */
class RatingStarsDialog(activity: Activity, @JvmField val listener: StarSelectListener) :
    FullScreenDialog(
        activity,
        R.style.full_dialog_with_dim,
        true
    ) {

    init {
        setContentView(R.layout.dialog_rating_guide_2)
        val lavRating: LottieAnimationView = findViewById(R.id.lav_rating)
        // The end listener looks up views in this dialog, which works because setContentView has
        // already run.
        lavRating.addAnimatorListener(AnimationEndListener(this))

        // Each star view is passed to f0_2.t together with a function that reads this dialog's
        // listener only when invoked.
        f0_2.t(findViewById<ImageView>(R.id.iv_star_1), OneStarClickFunction(this))
        f0_2.t(findViewById<ImageView>(R.id.iv_star_2), TwoStarClickFunction(this))
        f0_2.t(findViewById<ImageView>(R.id.iv_star_3), ThreeStarClickFunction(this))
        f0_2.t(findViewById<ImageView>(R.id.iv_star_4), FourStarClickFunction(this))
        f0_2.t(findViewById<ImageView>(R.id.iv_star_5), FiveStarClickFunction(this))
    }

    /**
     * 用户打分监听器
     */
    interface StarSelectListener {
        //用户点了一到三颗星
        fun onRatingSelected(rating: Int)

        //四星或五星好评
        fun onRatingConfirmed(rating: Int)
    }
}
