/*
 * A call-to-action FrameLayout with a label, an optional subtitle, a right arrow and a highlight
 * image, each of the last two driven by its own ObjectAnimator. setUpBtn chooses the background
 * and subtitle visibility and attaches the click handler. After layout it restarts both
 * animations: the arrow bounces sideways without end, while the highlight sweeps across once.
 * cancelAnimations is the one stop path. It runs before each restart and on detach, so a repeated
 * setUpBtn does not leave earlier animators running.
 */
package com.telnovan.cam.subscribe.ui.widget

import app.billing.DebouncedClickListener

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnovan.cam.cartoon.R
import animation.RightArrowAnimatorListener

class RightArrowButton(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    private var rootView: View? = null
    var containerLayout: ConstraintLayout? = null
    private var continueTv: TextView? = null
    private var subTitleTv: TextView? = null
    var rightArrowIv: ImageView? = null
    var highlightIv: ImageView? = null
    private var arrowAnimator: ObjectAnimator? = null
    private var highlightAnimator: ObjectAnimator? = null
    /**
     * Holds the last showSubtitle flag. The posted runnable reads it later to pick the arrow
     * speed.
     */
    private var emphasized = false

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_right_arrow_btn, this)
        containerLayout = rootView?.findViewById(R.id.ll_continue)
        continueTv = rootView?.findViewById(R.id.tv_continue)
        subTitleTv = rootView?.findViewById(R.id.tv_sub_title)
        rightArrowIv = rootView?.findViewById(R.id.iv_right_arrow)
        highlightIv = rootView?.findViewById(R.id.iv_highlight)
        containerLayout?.clipToOutline = true
    }

    /**
     * Listeners are removed before cancel(), so the cancel and end callbacks that
     * Animator.cancel() sends do not reach RightArrowAnimatorListener.
     */
    fun cancelAnimations() {
        arrowAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        highlightAnimator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
    }

    fun setUpBtn(txt: String, showSubtitle: Boolean, click: () -> Unit) {
        emphasized = showSubtitle
        if (showSubtitle) {
            containerLayout?.setBackgroundResource(R.drawable.bg_sub_btn_e)
            subTitleTv?.visibility = View.VISIBLE
        } else {
            containerLayout?.setBackgroundResource(R.drawable.bg_sub_btn)
            subTitleTv?.visibility = View.GONE
        }
        continueTv?.text = txt
        containerLayout?.let {
            it.setOnClickListener(DebouncedClickListener(500L) {
                click()
            })
        }

        // Start after layout so positions and width are known
        highlightIv?.post {
            // Cancelling first keeps repeated setUpBtn calls from stacking animators on the same
            // views. rightArrowIv must exist, or the !! below throws.
            cancelAnimations()
            val startArrowX = rightArrowIv!!.translationX
            val endArrowX =
                (rightArrowIv!!.translationX - (8 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()).toFloat()
            // The arrow runs from a left offset back to its starting translation and then
            // reverses, repeating without end. At density 3.0 the offset is (24.5).toInt() = 24
            // pixels, so from a rest at 0 it moves between -24 and 0. Each leg takes 300 ms when
            // emphasized and 200 ms otherwise.
            arrowAnimator = ObjectAnimator.ofFloat(
                rightArrowIv,
                View.TRANSLATION_X,
                endArrowX,
                startArrowX
            ).apply {
                duration = if (emphasized) 300 else 200
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                startDelay = 100
            }
            arrowAnimator?.start()

            // The sweep spans the button plus 120 scaled units on each side. With density 2.0, a
            // container x of 0 and a width of 600, it goes from -240 to 840 once, over 2000 ms.
            val startX =
                (containerLayout?.x
                    ?: 0f) - (120 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            val endX =
                (containerLayout?.x
                    ?: 0f) + this.width + (120 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            highlightAnimator = ObjectAnimator.ofFloat(highlightIv, View.TRANSLATION_X, startX, endX)
                .apply {
                    duration = 2000
                    addListener(RightArrowAnimatorListener(this@RightArrowButton))
                }
            highlightAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }
}
