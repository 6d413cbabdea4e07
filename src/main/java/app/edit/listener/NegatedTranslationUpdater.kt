/*
 * Moves the image container up by the animator's current value, mirroring TranslationUpdater.
 */
package app.edit.listener

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * 图片负向平移更新器
 */
class NegatedTranslationUpdater(private val activity: EditActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float animator. A value of 120 gives translationY -120, which is 120 px
        // upward.
        val value = animation.animatedValue as Float
        activity.findViewById<ConstraintLayout>(R.id.cl_image).translationY = -value
    }
}
