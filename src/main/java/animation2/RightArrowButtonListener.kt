/*
 * Applies the same pattern to a right-arrow button: the highlight image is shown on start if
 * hidden, and on end a k1_2 built from the animation and 1 is posted to the container after 1000
 * ms.
 */
package animation2

import android.animation.Animator
import android.view.View
import androidx.camera.core.k1_2
import com.telnovan.cam.subscribe.ui.widget.RightArrowButton

class RightArrowButtonListener(val button: RightArrowButton): Animator.AnimatorListener {


    override fun onAnimationStart(animation: Animator) {
        if (button.highLightIv?.visibility != View.VISIBLE) {
            button.highLightIv?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // If container is null, nothing is posted.
        button.container?.postDelayed(k1_2(animation, 1), 1000)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
