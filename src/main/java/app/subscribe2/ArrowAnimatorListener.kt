/*
 * On start and on each repeat of the attached animator, posts
 * ScanSubscribeFragment.playPulseAnimation for the fragment 333 ms later. End and cancel do
 * nothing, so pulses already posted still run.
 */
package app.subscribe2

import android.animation.Animator
import app.executor.AppExecutor

class ArrowAnimatorListener(private val fragment: ScanSubscribeFragment) :
    Animator.AnimatorListener {

    override fun onAnimationStart(p0: Animator) {
        AppExecutor.postDelayed(333) {
            ScanSubscribeFragment.playPulseAnimation(fragment)
        }
    }

    override fun onAnimationRepeat(p0: Animator) {
        AppExecutor.postDelayed(333) {
            ScanSubscribeFragment.playPulseAnimation(fragment)
        }
    }

    override fun onAnimationEnd(p0: Animator) {
    }

    override fun onAnimationCancel(p0: Animator) {
    }
}
