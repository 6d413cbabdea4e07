/*
 * Draws text with a vertical gradient fill over an outline, which comes from a second
 * CommonTextView drawn underneath with a thick stroke. This view mirrors its text, size, layout
 * params, measure and layout onto that stroke view so both render in the same place. Colours and
 * stroke width come from styled attributes with built-in defaults. A non-zero text colour
 * attribute gives a solid outline instead of the stroke gradient.
 */
package com.telnovan.cam.widget

import app.context.AppContext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import com.telnovan.cam.R

class GradientStrokeTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyle: Int = 0
) : CommonTextView(context, attrs, defStyle) {

    /**
     * Never added to a view hierarchy; it is drawn by hand in onDraw and created in init, after
     * the superclass constructor has run.
     */
    private var strokeTextView: TextView? = null
    private var fillStartColor = 0
    private var fillEndColor = 0
    private var strokeStartColor = 0
    private var strokeEndColor = 0
    private var textColor = 0
    private val textBounds: Rect = Rect()

    @SuppressLint("NewApi", "DrawAllocation")
    override fun onDraw(canvas: Canvas) {

        paint.getTextBounds(text.toString(), 0, text.toString().length, textBounds)
        /*
         * setShader参数解释：
		 * x0 - 渐变的起点 x 坐标。
		 * y0 - 渐变的起点 y 坐标。
		 * x1 - 渐变的结束点 x 坐标。
		 * y1 - 渐变的结束点 y 坐标。
		 * color0 - 开始的颜色值。
		 * color1 - 结束的颜色值。
		 * tile - 平铺模式。
		 */

        //setShader参数解释：
        // x0 - 渐变的起点 x 坐标。
        // y0 - 渐变的起点 y 坐标。
        // x1 - 渐变的结束点 x 坐标。
        // y1 - 渐变的结束点 y 坐标。
        // color0 - 开始的颜色值。
        // color1 - 结束的颜色值。
        // tile - 平铺模式。

        //setShader参数解释：
        // x0 - 渐变的起点 x 坐标。
        // y0 - 渐变的起点 y 坐标。
        // x1 - 渐变的结束点 x 坐标。
        // y1 - 渐变的结束点 y 坐标。
        // color0 - 开始的颜色值。
        // color1 - 结束的颜色值。
        // tile - 平铺模式。
        val gra = LinearGradient(
                0f, 0f, 0f, measuredHeight * 1.0f, fillStartColor,
                fillEndColor, Shader.TileMode.REPEAT
        )

        // The fill gradient runs top to bottom over the measured height and repeats past it.
        paint.setShader(gra)
        // Applies only when no text colour attribute was given; otherwise the solid colour set in
        // init stays.
        if (textColor == 0) {
            val gra1 = LinearGradient(
                    0f, 0f, 0f, measuredHeight * 1.0f, strokeStartColor,
                    strokeEndColor, Shader.TileMode.REPEAT
            )
            strokeTextView!!.paint.setShader(gra1)
            strokeTextView!!.setAlpha(0.9f)
        }

        // Outline first, then the filled text on top, so only the stroke's outer part shows.
        strokeTextView!!.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        strokeTextView!!.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textStroke = strokeTextView!!.text
        // Keeps the stroke view's text in step with this view; postInvalidate queues a redraw with
        // the new text.
        if (null == textStroke || textStroke != text) {
            strokeTextView!!.text = text
            postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The same measure specs give the outline the same size as this view.
        strokeTextView!!.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        strokeTextView!!.layoutParams = params
    }

    fun setStrokeTextSize(@DimenRes textSize: Int) {
        // Both views get the same pixel size so the outline lines up with the fill.
        strokeTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(textSize).toFloat())
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(textSize).toFloat())
    }

    override fun setText(sequence: CharSequence?, type: BufferType?) {
        // the stroke view does not exist yet while the superclass constructor runs
        if (null != strokeTextView) {
            strokeTextView!!.setText(sequence, type)
        }
        super.setText(sequence, type)

    }

    init {
        strokeTextView = CommonTextView(context, attrs)
        fillStartColor = Color.parseColor("#FFF8DA")
        fillEndColor = Color.parseColor("#FFBA2C")
        strokeStartColor = Color.parseColor("#7B0800")
        strokeEndColor = Color.parseColor("#4D0000")
        // default stroke width: 2dp in pixels
        var strokeWidth: Int = (2 * AppContext.get().resources.displayMetrics.density + 0.5f).toInt()
        val a =
                getContext().obtainStyledAttributes(attrs, R.styleable.GradientStrokeTextView)
        // Attribute indices are 5 for stroke width, 2 for text colour, 4 and 3 for stroke start
        // and end, and 1 and 0 for fill start and end; each falls back to the value set above.
        strokeWidth = a.getDimensionPixelSize(
                5,
                strokeWidth
        )

        textColor =
                a.getColor(2,0)
        strokeStartColor = a.getColor(4,
                Color.parseColor("#7B0800"))
        strokeEndColor = a.getColor(3,
                Color.parseColor("#4D0000"))
        fillStartColor = a.getColor(1,
                Color.parseColor("#FFF8DA"))
        fillEndColor = a.getColor(0,
                Color.parseColor("#FFBA2C"))
        a.recycle()

        val tp = strokeTextView!!.paint
        tp.setStrokeWidth(strokeWidth.toFloat())
        // FILL_AND_STROKE thickens the glyphs by the stroke width, and that extra thickness is the
        // visible outline.
        tp.setStyle(Paint.Style.FILL_AND_STROKE)

        if (textColor != 0) {
            strokeTextView!!.setTextColor(textColor)
        }
        // Gravity is copied once here; later gravity changes on this view are not mirrored.
        strokeTextView!!.setGravity(gravity)
    }
}
