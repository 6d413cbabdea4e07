/*
 * Animation listener that, via AppExecutor.postDelayed with 333 ms, pulses SubscribeFragment4's
 * continue label after the animation starts and after each repeat; end and cancel are ignored.
 */
package app.subscribe2

import android.animation.Animator
import executor.AppExecutor

class SubscribeAnimListener(private val fragment: SubscribeFragment4) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        AppExecutor.postDelayed(333) {
            SubscribeFragment4.playContinueAnimation(fragment)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
        AppExecutor.postDelayed(333) {
            SubscribeFragment4.playContinueAnimation(fragment)
        }
    }
}
