/*
 * Keeps a HighLightButton's highlight animation looping: on start it makes the button's
 * highlightIv visible, and on end it posts a restart of the same animator on continueFl one second
 * later.
 */
package animation

import android.animation.Animator
import android.view.View
import com.telnovan.cam.subscribe.ui.widget.HighLightButton

/**
 * HighLightButton动画结束监听
 *
 */
class HighLightAnimatorListener(val button: HighLightButton) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        if (button.highlightIv?.visibility != View.VISIBLE){
            button.highlightIv?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // 1秒后再次播放动画
        button.continueFl?.postDelayed({ animation.start() }, 1000)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
