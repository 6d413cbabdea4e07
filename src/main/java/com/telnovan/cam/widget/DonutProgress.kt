package com.telnovan.cam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the download progress (0..max), the way the
 * CircleProgress library's DonutProgress does.
 */
class DonutProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var max = 100f
    private var progress = 0f
    private val strokeWidth = 3 * resources.displayMetrics.density
    private val unfinishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0x66FFFFFF
        strokeWidth = this@DonutProgress.strokeWidth
    }
    private val finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = this@DonutProgress.strokeWidth
    }
    private val rect = RectF()

    fun getProgress() = progress

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, max)
        invalidate()
    }

    fun setProgress(progress: Int) = setProgress(progress.toFloat())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(rect, unfinishedPaint)
        canvas.drawArc(rect, -90f, 360f * progress / max, false, finishedPaint)
    }
}
