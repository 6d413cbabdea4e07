/*
 * Draws a round adjustment icon: a translucent filled disc, an arc for the current progress, and a
 * full ring on top while the view is chosen. The arc's style comes from adjustType, which is read
 * once from layout attributes. Type 0 treats progress as a one-sided percentage; any other type
 * treats it as a signed value drawn one way or the other from the top. Callers drive the view
 * through setAdjustProgress and setChoose, and each of them redraws.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telnovan.cam.R
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.math.abs

class AdjustFeatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context, attrs, defStyleAttr
) {

    var chosen = false

    private var adjustProgress: Int = 0
    /**
     * Delegates.notNull makes reading adjustType before assignment throw; init assigns it on both
     * branches, so drawing never sees it unset.
     */
    val adjustTypeDelegate: ReadWriteProperty<Any?, Int> = Delegates.notNull()
    private var adjustType: Int by adjustTypeDelegate

    private val bgPaint: Paint by lazy {
        val p = Paint()
        p.color = ContextCompat.getColor(context, com.telnovan.cam.cartoon.R.color.color_1AFFFFFF)
        p.style = Paint.Style.FILL
        p.isAntiAlias = true
        p
    }
    private val selectPaint: Paint by lazy {
        val p = Paint()
        p.color = ContextCompat.getColor(context, com.telnovan.cam.cartoon.R.color.color_FFE124)
        p.style = Paint.Style.STROKE
        // Stroke width is 2% of the view width at first use; the lazy value is not recomputed if
        // the view resizes later.
        p.strokeWidth = width * 0.02f
        p.isAntiAlias = true
        p
    }
    private val progressPaint: Paint by lazy {
        val p = Paint()
        p.color = ContextCompat.getColor(context, com.telnovan.cam.cartoon.R.color.color_66FFFFFF)
        p.style = Paint.Style.STROKE
        p.strokeWidth = width * 0.02f
        p.isAntiAlias = true
        p
    }

    /**
     * Inset by the same 2% the strokes use, so a centred stroke's outer half stays inside the
     * view: width 200 gives an oval from 4 to 196, and 4 px strokes reach out to 2 px.
     */
    private val oval: RectF by lazy {
        RectF(
            width * 0.02f,
            width * 0.02f,
            width * 0.98f,
            width * 0.98f
        )
    }


    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AdjustFeatureView)
            adjustType = ta.getInt(0, 0)
            ta.recycle()
        } else {
            adjustType = 0
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val radius = width / 2

        canvas?.drawCircle(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            bgPaint
        )

        // Zero progress draws only the disc.
        if (adjustProgress == 0) {
            // do nothing
        } else {
            if (adjustType == 0) {
                // Type 0 uses 3.6 degrees per unit, so 100 closes the circle and 25 gives a
                // quarter arc clockwise from twelve o'clock.
                val sweepAngle = adjustProgress * 3.6f
                canvas?.drawArc(oval, -90f, sweepAngle, false, progressPaint)
            } else {
                if (adjustProgress >= 0) {
                    // Signed types use 1.8 degrees per unit, so 100 reaches the bottom of the
                    // circle.
                    val sweepAngle = adjustProgress * 1.8f
                    canvas?.drawArc(oval, -90f, sweepAngle, false, progressPaint)
                } else {
                    val sweepAngle = abs(adjustProgress) * 1.8f
                    // For -50 the sweep is 90 and startAngle is 270, so the arc runs from 180 to
                    // 270 degrees and ends at the top, growing counterclockwise as the value
                    // falls.
                    val startAngle = 360 - sweepAngle
                    canvas?.drawArc(oval, -90f + startAngle, sweepAngle, false, progressPaint)
                }
            }
        }

    }

    override fun onDrawForeground(canvas: Canvas) {
        if (chosen) {
            canvas?.drawArc(oval, 0f, 360f, false, selectPaint)
        }
    }

    fun setAdjustProgress(progress: Int) {
        adjustProgress = progress
        invalidate()
    }

    fun setChoose(choose: Boolean) {
        chosen = choose
        invalidate()
    }
}
