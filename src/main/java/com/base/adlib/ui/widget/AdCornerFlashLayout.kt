/*
 * Wraps its children in a FrameLayout whose drawing goes through CornerClipHelper and can add a
 * rounded border stroked with a rotating sweep gradient. The radius, stroke width and animation
 * period are read once from XML attributes at construction. onSizeChanged builds the border path
 * and shader and hooks the animator. The animator runs only while the view is attached, and each
 * frame turns the shader and invalidates. draw then picks one of four paths depending on which of
 * radius and strokeWidth are non-zero.
 */
package com.base.adlib.ui.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.telnovan.cam.R
import corner.CornerClipHelper

/**
 * 描述：边框 渐变 流动
 */
class AdCornerFlashLayout constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    CornerClipHelper.Callback {
    private val cornerHelper = CornerClipHelper(this)
    /**
     * STROKE style makes drawPath outline the rounded rectangle instead of filling it over the
     * children.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()
    private var radius: Float = 0f
    private var strokeWidth: Float = 0f
    private lateinit var paintShader: Shader
    private var animDuration: Long = 3000L
    /**
     * Yields degrees from 0 to 360 each cycle, and each value becomes the gradient's rotation.
     */
    private val animator = ValueAnimator.ofFloat(0f, 360f)
    private val matrix = Matrix()
    private val path = Path()

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.AdCornerFlashLayout).apply {
                radius = getDimension(R.styleable.AdCornerFlashLayout_layout_radius, 0f)
                strokeWidth = getDimension(R.styleable.AdCornerFlashLayout_strokeWidth, 0f)
                animDuration = getInteger(R.styleable.AdCornerFlashLayout_animDuration, 3000).toLong()
                recycle()
            }
        }
        // The helper gets a radius 6 larger than the stroked border's radius; with a 10 attribute
        // the helper uses 16 and the path uses 10.
        setCorner(radius + 6)

        paint.strokeWidth = strokeWidth
        // Once onSizeChanged assigns a shader, the shader supplies the colour and this red is no
        // longer visible.
        paint.color = Color.RED

        animator.apply {
            duration = animDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Callback for the helper: fills white, then runs FrameLayout's own draw for the background
     * and children; calling super.draw rather than draw keeps it from re-entering the override
     * below.
     */
    override fun drawBackground(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        super.draw(canvas)
    }

    /**
     * Cases: radius and stroke draw the helper, then the border; radius only draws the helper;
     * stroke only draws white, the children and the border; neither draws white and the children.
     * The border is painted last so it lies over the children.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        if (radius != 0f && strokeWidth != 0f) {
            cornerHelper.draw(canvas)
            canvas.drawPath(path, paint)
        } else if (radius != 0f) {
            cornerHelper.draw(canvas)
        } else if (strokeWidth != 0f) {
            drawBackground(canvas)
            canvas.drawPath(path, paint)
        } else {
            drawBackground(canvas)
        }
    }

    /**
     * Refreshes the helper only when the radius really changes.
     */
    private fun setCorner(corner: Float) {
        if (cornerHelper.radius != corner) {
            cornerHelper.radius = corner
            cornerHelper.refresh()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    /**
     * Rebuilds all size-dependent geometry; bounds are inset by half the stroke so the whole line
     * stays inside the view, e.g. stroke 4 on 100x50 gives (2, 2, 98, 48).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cornerHelper.refresh()
        paint.strokeWidth = strokeWidth
        bounds.set(
            strokeWidth / 2,
            strokeWidth / 2,
            width - strokeWidth / 2,
            height - strokeWidth / 2
        )
        path.reset()
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // The colour fades from fully transparent to opaque over the first 75% of the sweep and
        // stays opaque for the last quarter, so rotating it moves a bright tail around the border.
        paintShader = SweepGradient(
            bounds.centerX(),
            bounds.centerY(),
            intArrayOf(Color.parseColor("#00FFC13A"), Color.parseColor("#FFFFC13A")),
            floatArrayOf(0f, 0.75f)
        )
        // Each frame rotates the shader's local matrix about the border centre by the animated
        // angle and invalidates to trigger draw.
        animator.addUpdateListener { valueAnimator ->
            val angle = valueAnimator.animatedValue as Float
            matrix.setRotate(angle, bounds.centerX(), bounds.centerY())
            paintShader.setLocalMatrix(matrix)
            invalidate()
        }
        paint.shader = paintShader
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


}
