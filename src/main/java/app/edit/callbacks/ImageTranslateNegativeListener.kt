/*
 * Mirrors ImageTranslateListener with the sign flipped, so an animated value of 120 moves the
 * image container up by 120 pixels; the animator must emit Floats.
 */
package app.edit.callbacks

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

class ImageTranslateNegativeListener(
    private val editActivity: EditActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val view = editActivity.findViewById<ConstraintLayout>(R.id.cl_image)
        view.translationY = -value
    }
}
