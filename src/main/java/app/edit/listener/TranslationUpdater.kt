/*
 * Moves the image container down by the animator's current value, the counterpart of
 * NegatedTranslationUpdater.
 */
package app.edit.listener

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * 图片平移更新器
 */
class TranslationUpdater(private val activity: EditActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float animator. A value of 80 sets translationY to 80, which is 80 px
        // below its layout position.
        val value = animation.animatedValue as Float
        activity.findViewById<ConstraintLayout>(R.id.cl_image).translationY = value
    }
}
