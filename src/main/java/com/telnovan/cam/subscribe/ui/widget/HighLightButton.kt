/*
 * A FrameLayout that inflates a button layout with a text label and a highlight image, and makes
 * the highlight sweep sideways across it. Construct it from XML, then call setupButton once to set
 * the label, attach the click handler and start the sweep. onDetachedFromWindow stops the sweep.
 * The animator is kept in a field so the detach hook can reach it.
 */
package com.telnovan.cam.subscribe.ui.widget

import app.billing.DebouncedClickListener

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telnovan.cam.cartoon.R
import animation.HighLightAnimatorListener

class HighLightButton(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    private var rootView: View? = null
    var continueFl: FrameLayout? = null
    var continueTv: TextView? = null
    var highlightIv: ImageView? = null
    private var animator: ObjectAnimator? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_high_light_btn, this)
        continueFl = rootView?.findViewById(R.id.fl_continue)
        continueTv = rootView?.findViewById(R.id.tv_continue)
        highlightIv = rootView?.findViewById(R.id.iv_highlight)
        // Clips the frame's children to its background outline, so the sliding highlight image is
        // drawn only inside the button's shape.
        continueFl?.clipToOutline = true
    }

    fun setupButton(txt: String, click: () -> Unit) {
        continueTv?.text = txt
        continueFl?.let {
            it.setOnClickListener(DebouncedClickListener(500L) {
                click()
            })
        }

        // Sweep the highlight from just off the left edge across the full screen width
        val startX =
            -(150 * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
        val windowManager: WindowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val endX = size.x.toFloat()
        // At density 2.0 the start is -(300.5).toInt() = -300. On a 1080-pixel-wide display the
        // image therefore travels from -300 to 1080 over 3000 ms.
        animator = ObjectAnimator.ofFloat(highlightIv, View.TRANSLATION_X, startX, endX).apply {
            duration = 3000
            addListener(HighLightAnimatorListener(this@HighLightButton))
        }
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed before cancel(), because Animator.cancel() sends cancel and end
        // callbacks to its listeners. Doing it in this order keeps HighLightAnimatorListener from
        // receiving them after detach.
        animator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
    }
}
