/*
 * Keeps the home fragment's bottom button in step with its MotionLayout. When a transition settles
 * on the end state, the button gets 18 px padding and the close icon; on the start state it gets
 * zero padding and the open icon. The other callbacks do nothing.
 */
package app.camera

import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.home.HomeFragment
import com.telnovan.cam.R as AppR

class HomeTransitionListener(val fragment: HomeFragment) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, i: Int, i2: Int) {
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        i: Int,
        i2: Int,
        v: Float
    ) {
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, i: Int) {
        // The current state is compared with the start and end states of the motionLayout found
        // through the fragment. A null layout, or any state other than these two, leaves the
        // button unchanged. The padding values are raw pixels.
        if (motionLayout != null && motionLayout.getCurrentState() ==
            (fragment.findCachedViewById(AppR.id.motionLayout) as MotionLayout).endState) {
            (fragment.findCachedViewById(AppR.id.btn_bottom) as ImageView).setPadding(18, 18, 18, 18)
            (fragment.findCachedViewById(AppR.id.btn_bottom) as ImageView).setImageResource(R.mipmap.ic_home_bottom_close)
        } else if (motionLayout != null && motionLayout.getCurrentState() ==
            (fragment.findCachedViewById(AppR.id.motionLayout) as MotionLayout).startState
        ) {
            (fragment.findCachedViewById(AppR.id.btn_bottom) as ImageView).setPadding(0, 0, 0, 0)
            (fragment.findCachedViewById(AppR.id.btn_bottom) as ImageView).setImageResource(R.mipmap.ic_home_bottom_open)
        }
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        i: Int,
        b: Boolean,
        v: Float
    ) {
    }
}
