/*
 * Swaps the bottom button's icon and padding when the fragment's MotionLayout finishes a
 * transition. The other callbacks do nothing.
 */
package app.home.listener

import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.telnovan.cam.R
import com.telnovan.cam.home.HomeFragment

class HomeTransitionListener(private val fragment:HomeFragment) : MotionLayout.TransitionListener{
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

    }

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Compares the finished layout's current state with the end and start states of the
        // fragment's motionLayout view. At the end state the button gets 18-pixel padding and the
        // close icon; at the start state it gets no padding and the open icon. Any other state
        // leaves the button unchanged.
        if(motionLayout != null && motionLayout.currentState ==fragment.requireView().findViewById<MotionLayout>(R.id.motionLayout).endState){
            fragment.requireView().findViewById<ImageView>(R.id.btn_bottom).setPadding(18, 18, 18, 18);
            fragment.requireView().findViewById<ImageView>(R.id.btn_bottom).setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_home_bottom_close)
        }else if(motionLayout != null && motionLayout.currentState ==fragment.requireView().findViewById<MotionLayout>(R.id.motionLayout).startState){
            fragment.requireView().findViewById<ImageView>(R.id.btn_bottom).setPadding(0, 0, 0, 0);
            fragment.requireView().findViewById<ImageView>(R.id.btn_bottom).setImageResource(com.telnovan.cam.cartoon.R.mipmap.ic_home_bottom_open)
        }
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

    }
}
