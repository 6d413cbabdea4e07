/*
 * A RelativeLayout that inflates an unlock panel and sends taps on its access button to an
 * UnlockListener, choosing the callback from the current unlockType. It also runs two animations
 * on that button. On attach, a posted RevealRunnable fades this view's background from white to
 * transparent over three seconds. When the view is shown, a posted animator sweeps a highlight
 * image across the button. The unlockType setter swaps which texts and icons are visible, and
 * enterType and sourceId are passed unchanged into every listener call. Detaching cancels both
 * animators and clears the highlight one, so the next show builds it again.
 */
package com.telnovan.cam.widget

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import ads.service.ViewClickBinder
import com.telnovan.cam.R
import executor.AppExecutor
import app.stats.EnterReporter.EnterType
import app.dialog.BlurAnimatorListener

class SubscribeBlurView : RelativeLayout {

    /**
     * Chooses both which texts and icons the setter shows and which UnlockListener callback the
     * access button calls.
     */
    enum class UnlockType {
        SUBSCRIBE,
        VIDEO,
    }

    /**
     * Both callbacks get the enterType and sourceId values read at tap time; until setListener is
     * called, taps do nothing because the listener is null.
     */
    interface UnlockListener {
        fun onSubscribeUnlock(enterType: EnterType, sourceId: String?)
        fun onVideoUnlock(enterType: EnterType, sourceId: String?)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * The other two constructors delegate here, so inflation and click binding run once per
     * instance, whichever constructor the layout inflater calls.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // Passing this as the root attaches the inflated views as children, which is why the
        // findViewById calls below and in other members can find them.
        inflate(context, com.telnovan.cam.cartoon.R.layout.layout_subscribe_blur_view, this)
        findViewById<RelativeLayout>(R.id.rl_access).apply {
            // Clips what the button's children draw to its outline, so anything moved past its
            // edges is cut off at the outline.
            clipToOutline = true
            ViewClickBinder.bindClick(this) {
                // unlockType is read when the tap happens, so it follows the field's latest value,
                // which the setter assigns before its posted visibility change runs.
                when (unlockType) {
                    UnlockType.SUBSCRIBE -> {
                        listener?.onSubscribeUnlock(enterType, sourceId)
                    }
                    UnlockType.VIDEO -> {
                        listener?.onVideoUnlock(enterType, sourceId)
                    }
                }
            }
        }
        // The hint goes to the subscribe callback whatever unlockType is; the setter only makes it
        // visible for VIDEO.
        findViewById<CommonTextView>(R.id.tv_video_hint).apply {
            ViewClickBinder.bindClick(this) {
                listener?.onSubscribeUnlock(enterType, sourceId)
            }
            // Assigning flags replaces every paint flag with the underline flag alone, which
            // clears anti-aliasing; the next line turns it back on.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
        }
    }

    private var listener: UnlockListener? = null
    /**
     * The reveal fade is created once by RevealRunnable, whose null check keeps a second one from
     * being built.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Null means no sweep has been built since the view was last attached; onDetachedFromWindow
     * resets it.
     */
    private var highlightAnimator: ObjectAnimator? = null
    /**
     * This value reaches the listener when a caller never sets enterType.
     */
    var enterType: EnterType = EnterType.EditTheme

    /**
     * Volatile, so a value written from another thread is seen by the click handlers on the UI
     * thread.
     */
    @Volatile
    var sourceId: String? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting waits for the pending layout pass. The target is this whole view, not rl_access,
        // so the background fade covers the full panel.
        findViewById<RelativeLayout>(R.id.rl_access).post(RevealRunnable(this))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Once the view is shown and laid out, the highlight sweeps across the unlock button;
        // BlurAnimatorListener shows it and starts the sweep again a second after each end.
        if (isShown) {
            val access = findViewById<RelativeLayout>(R.id.rl_access)
            // Posting waits for layout so both widths are real. For example, a 40 px highlight on
            // a 300 px button moves from -40 to 300: it starts just left of the button and ends
            // just past its right edge.
            access.post {
                // Repeated visibility changes while a sweep exists do not start a second one.
                if (highlightAnimator == null) {
                    val highlight = findViewById<ImageView>(R.id.iv_highlight)
                    highlightAnimator = ObjectAnimator.ofFloat(
                        highlight, "translationX", -highlight.width.toFloat(), access.width.toFloat()
                    ).apply {
                        duration = 1000
                        addListener(BlurAnimatorListener(this@SubscribeBlurView))
                        start()
                    }
                }
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed first so that no callback runs from cancel().
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        // Its listener would start the sweep again, so it is dropped before cancel() too.
        highlightAnimator?.apply {
            removeAllListeners()
            cancel()
        }
        // Clearing it lets the next show after reattaching build a fresh sweep with the widths
        // measured then.
        highlightAnimator = null
    }

    /**
     * Because of the safe call, a missing rl_access counts as not shown; INVISIBLE and GONE also
     * return false.
     */
    private fun isAccessShown() = findViewById<RelativeLayout>(R.id.rl_access)?.visibility == View.VISIBLE

    private inner class RevealRunnable(private val targetView: RelativeLayout) : Runnable {
        override fun run() {
            // The fade starts at most once, and only if the access button is VISIBLE when the
            // posted runnable runs.
            if (animator == null && isAccessShown()) {
                // The animator calls setBackgroundColor each frame. ArgbEvaluator blends each
                // channel, so white (0xFFFFFFFF) fades to 0, which is fully transparent, instead
                // of counting through unrelated integer colours.
                animator = ObjectAnimator.ofInt(targetView, "backgroundColor", Color.WHITE, 0).apply {
                    duration = 3 * 1000L
                    setEvaluator(ArgbEvaluator())
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
            }
        }
    }


    /**
     * The setter hands the visibility switch to AppExecutor.runOnUiThread but assigns the field at once,
     * so unlockType may already read the new value before the views show it.
     */
    var unlockType: UnlockType = UnlockType.SUBSCRIBE
        set(value) {
            // The setter may be called off the UI thread, so the view changes are posted to it.
            AppExecutor.runOnUiThread {
                // The two branches mirror each other: each shows three views and hides the other
                // three.
                when (value) {
                    UnlockType.SUBSCRIBE -> {
                        findViewById<CommonTextView>(R.id.tv_subscribe).visibility = View.VISIBLE
                        findViewById<CommonTextView>(R.id.tv_title_ad_unlock).visibility = View.VISIBLE
                        findViewById<CommonTextView>(R.id.tv_video).visibility = View.GONE
                        findViewById<CommonTextView>(R.id.tv_video_hint).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_subscribe).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_video).visibility = View.GONE
                    }
                    UnlockType.VIDEO -> {
                        findViewById<CommonTextView>(R.id.tv_subscribe).visibility = View.GONE
                        findViewById<CommonTextView>(R.id.tv_title_ad_unlock).visibility = View.GONE
                        findViewById<CommonTextView>(R.id.tv_video).visibility = View.VISIBLE
                        findViewById<CommonTextView>(R.id.tv_video_hint).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_subscribe).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
                    }
                }
            }
            field = value
        }

    /**
     * Replaces any earlier listener, so only one receives taps.
     */
    fun setListener(listener: UnlockListener) {
        this.listener = listener
    }

}
