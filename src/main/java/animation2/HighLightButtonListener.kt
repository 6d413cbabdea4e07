/*
 * Shows a highlight button's highlight image when an animation starts and, one second after it
 * ends, posts an AnimatorStarter built from that animation and 1 on the button's continueFl view.
 */
package animation2

import android.animation.Animator
import android.view.View
import com.telnovan.cam.subscribe.ui.widget.HighLightButton
import app.timemachine2.AnimatorStarter

class HighLightButtonListener(val button: HighLightButton): Animator.AnimatorListener {


    override fun onAnimationStart(animation: Animator) {
        // A null highLightIv skips this, and the check leaves an already visible image untouched.
        if (button.highLightIv?.visibility != View.VISIBLE) {
            button.highLightIv?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        button.continueFl?.postDelayed(AnimatorStarter(animation, 1), 1000)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
