/*
 * A three-tab selector built on MotionLayout that animates a highlight between the constraint sets
 * for tabs 0, 1 and 2. Both constructors inflate the same layout and attach click listeners to the
 * three tabs. selectTab can notify the registered OnItemClickListener and then runs a 100 ms
 * transition from the current tab's set to the target's. currentSelectedIndex changes only when
 * that transition completes, and the tabs stay disabled while it runs.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.motion.widget.MotionLayout
import app.adjust.AdjustClickListener
import app.adjust.CameraClickListener
import app.adjust.ToolClickListener
import app.adjust.WhiteBalanceClickListener
import app.syvavex.EditClickListener
import com.telnovan.cam.R
import kotlinx.android.synthetic.main.layout_edit_area_select.view.*

class EditAreaSelectView : MotionLayout {

    // Index of the tab whose constraint set is on screen; it is the transition's starting point,
    // so it must match what is shown.
    var currentSelectedIndex = INITIAL_INDEX
    var listener: OnItemClickListener? = null
    @JvmField
    var canClick = true

    companion object {

        const val INITIAL_INDEX = 0
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext())
            .inflate(com.telnovan.cam.cartoon.R.layout.layout_edit_area_select, this)
        findViewById<CommonTextView>(R.id.tv_all).setOnClickListener(CameraClickListener(this,2))
        findViewById<CommonTextView>(R.id.tv_person).setOnClickListener(AdjustClickListener(this,1))
        findViewById<CommonTextView>(R.id.tv_scene).setOnClickListener(WhiteBalanceClickListener(this,1))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext())
            .inflate(com.telnovan.cam.cartoon.R.layout.layout_edit_area_select, this)
        findViewById<CommonTextView>(R.id.tv_all).setOnClickListener(ToolClickListener(this,2))
        findViewById<CommonTextView>(R.id.tv_person).setOnClickListener(EditClickListener(this,1))
        findViewById<CommonTextView>(R.id.tv_scene).setOnClickListener(WhiteBalanceClickListener(this,1))

    }

    // Passing false for notifyListener moves the highlight without a callback.
    fun selectTab(index: Int, notifyListener: Boolean) {
        if (notifyListener) {
            // The listener hears the new index before the animation starts, while
            // currentSelectedIndex still holds the old one.
            listener?.onItemSelected(index)
        }
        // Indices outside 0..2 fall back to the scene set on either side.
        var currentId = com.telnovan.cam.cartoon.R.id.scene
        var nextId = com.telnovan.cam.cartoon.R.id.scene
        when (currentSelectedIndex) {
            0 -> currentId = com.telnovan.cam.cartoon.R.id.all
            1 -> currentId = com.telnovan.cam.cartoon.R.id.person
            2 -> currentId = com.telnovan.cam.cartoon.R.id.scene
        }
        when (index) {
            0 -> nextId = com.telnovan.cam.cartoon.R.id.all
            1 -> nextId = com.telnovan.cam.cartoon.R.id.person
            2 -> nextId = com.telnovan.cam.cartoon.R.id.scene
        }
        // Selecting the tab that is already current gives a transition from a set to itself.
        layout_root.setTransition(currentId, nextId)
        layout_root.setTransitionDuration(100)
        // Replaces any listener from an earlier call, so only the latest selection updates the
        // index.
        layout_root.setTransitionListener(object : TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
                // Disabling the tabs blocks taps that would start a new transition from the
                // not-yet-updated index.
                tv_all.isEnabled = false
                tv_scene.isEnabled = false
                tv_person.isEnabled = false
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {

            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // index is the value captured from this selectTab call.
                currentSelectedIndex = index
                tv_all.isEnabled = true
                tv_scene.isEnabled = true
                tv_person.isEnabled = true
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {

            }

        })
        layout_root.transitionToEnd()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemSelected(index: Int)
    }
}
