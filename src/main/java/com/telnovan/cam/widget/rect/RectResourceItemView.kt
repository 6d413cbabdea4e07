/*
 * Draws a thumbnail item in one of three states, chosen by state and updated through
 * currentProgress; both setters invalidate so the view redraws. onDraw paints the item's bitmap
 * and, except while in progress, a name label in its bottom-right corner, with colours swapped
 * between idle and selected. While selected, the bitmap is shrunk inside a selectedPadding frame
 * and the label moves inward by the same amount. onDrawForeground then runs after onDraw and, only
 * in the progress state, dims the whole view and traces a rectangle clockwise in four 25-point
 * quarters of currentProgress.
 */
package com.telnovan.cam.widget.rect

import android.content.res.Resources
import app.context.AppContext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.telnovan.cam.cartoon.R

class RectResourceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class ItemState {
        IDLE, PROGRESS, SELECTED
    }

    /**
     * Read as 0..100 by the foreground drawing, where each 25 points fills one side of the
     * rectangle; values of 100 or more draw the full rectangle.
     */
    var currentProgress: Int = 0
    set(value) {
        field = value
        invalidate()
    }

    /**
     * Starts in PROGRESS, so a new item shows the dimmed overlay until state is changed.
     */
    var state: ItemState = ItemState.PROGRESS
    set(value) {
        field = value
        invalidate()
    }

    /**
     * Plain fields without an invalidate in their setters, so a new colour shows only on the next
     * redraw.
     */
    var highlightColor = Color.WHITE
    var baseColor = Color.BLACK

    /**
     * Takes colour resource ids and resolves them to colour ints; it does not invalidate either.
     */
    fun setColors(@ColorRes highlight: Int, @ColorRes base: Int) {
        highlightColor = ContextCompat.getColor(context, highlight)
        baseColor = ContextCompat.getColor(context, base)
    }

    var itemName: String = "name"
    /**
     * Converts 3 dp to whole pixels with rounding using the system density; e.g. density 2.0 gives
     * 6.5, truncated to 6.
     */
    private val namePaddingLazy = lazy { (3 * Resources.getSystem().displayMetrics.density + 0.5f).toInt() }
    private val namePadding: Int
        get() = namePaddingLazy.value
    /**
     * 5 dp in pixels, e.g. 10 at density 2.0; it is both the selected frame width and the progress
     * stroke width.
     */
    private val selectedPaddingLazy = lazy { (5 * Resources.getSystem().displayMetrics.density + 0.5f).toInt() }
    private val selectedPadding: Int
        get() = selectedPaddingLazy.value

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        // super.onDraw is not called, so the bitmap is drawn at its own size from the top-left,
        // and a drawable that is not a BitmapDrawable draws no image.
        when (state) {
            ItemState.IDLE -> {
                // 画图案
                val bitmap = (drawable as? BitmapDrawable)?.bitmap
                if (bitmap != null)
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                // 画名字
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = baseColor
                    // 10 dp rounded to a whole pixel size.
                    textSize = (10 * AppContext.get().resources.displayMetrics.density + 0.5f).toInt().toFloat()
                }

                val textRect = Rect()
                // textRect.top is negative, the height above the baseline, and sets how tall the
                // label background is.
                paint.getTextBounds(itemName, 0, itemName.length, textRect);
                val textWidth = paint.measureText(itemName)
                // Right-aligns the text; e.g. width 200 and text width 40 give textX 160.
                val textX = width - textWidth
                val textY = height.toFloat()
                val bgPaint = Paint().apply {
                    style = Paint.Style.FILL
                    color = highlightColor
                }
                // With namePadding 6, textRect.top -15 and a 200x200 view, the background spans x
                // 148..200 and y 173..200.
                canvas.drawRect(textX - namePadding * 2, height.toFloat() + textRect.top - namePadding * 2f, width.toFloat(), height.toFloat(), bgPaint)
                // The baseline sits namePadding above the bottom and the text ends at width -
                // namePadding, leaving padding inside the background.
                canvas.drawText(itemName, textX - namePadding, textY - namePadding, paint)
            }
            // Only the bitmap is drawn here; the overlay and progress come from onDrawForeground.
            ItemState.PROGRESS -> {
                val bitmap = (drawable as? BitmapDrawable)?.bitmap
                if (bitmap != null)
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
            }
            ItemState.SELECTED -> {
                // 画图案
                val bitmap = (drawable as? BitmapDrawable)?.bitmap
                if (bitmap != null) {
                    // The bitmap must be larger than twice selectedPadding in both dimensions, or
                    // createBitmap gets a non-positive size and throws. E.g. 200x100 with padding
                    // 10 gives an inner area of 180x80 and scale min(0.9, 0.8) = 0.8, so a 160x80
                    // image centred at left 10, top 0 keeps its aspect ratio.
                    val realWidth = bitmap.width - selectedPadding * 2
                    val realHeight = bitmap.height - selectedPadding * 2
                    val scale = minOf(realWidth.toFloat() / bitmap.width, realHeight.toFloat() / bitmap.height)
                    val realBitWidth = bitmap.width * scale
                    val realBitHeight = bitmap.height * scale
                    val realLeft = (realWidth - realBitWidth) / 2
                    val realTop = (realHeight - realBitHeight) / 2
                    val dst = RectF(realLeft, realTop, realLeft + realBitWidth, realTop + realBitHeight)
                    val newTarget = Bitmap.createBitmap(realWidth, realHeight, bitmap.config)
                    val newCanvas = Canvas(newTarget)
                    newCanvas.drawBitmap(bitmap, null, dst, null)

                    if (newTarget != null)
                        // Offsetting by selectedPadding leaves an empty frame of that width around
                        // the shrunk image.
                        canvas.drawBitmap(newTarget, selectedPadding.toFloat(), selectedPadding.toFloat(), null)
                }

                // 画名字
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    // Colours are swapped relative to IDLE: the text uses the highlight colour and
                    // the background uses the base colour.
                    color = highlightColor
                    textSize = (10 * AppContext.get().resources.displayMetrics.density + 0.5f).toInt().toFloat()
                }

                val textRect = Rect()
                paint.getTextBounds(itemName, 0, itemName.length, textRect);
                val textWidth = paint.measureText(itemName)
                val textX = width - textWidth
                val textY = height.toFloat()
                val bgPaint = Paint().apply {
                    style = Paint.Style.FILL
                    color = baseColor
                }
                // Same label geometry as IDLE, shifted up and left by selectedPadding so the label
                // stays inside the frame.
                canvas.drawRect(textX - namePadding * 2 - selectedPadding, height.toFloat() + textRect.top - namePadding * 2f - selectedPadding, width.toFloat() - selectedPadding, height.toFloat() - selectedPadding, bgPaint)
                canvas.drawText(itemName, textX - namePadding - selectedPadding, textY - namePadding - selectedPadding, paint)
            }
        }
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        when (state) {
            ItemState.IDLE -> {

            }
            ItemState.PROGRESS -> {
                // 画灰色背景
                if (canvas != null) {
                    val bgPaint = Paint().apply {
                        style = Paint.Style.FILL
                        // The translucent fill covers the whole view, dimming the bitmap drawn in
                        // onDraw.
                        color = ContextCompat.getColor(context, R.color.color_66000000)
                    }
                    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)

                    // 画边框
                    val borderPaint = Paint().apply {
                        style = Paint.Style.STROKE
                        strokeWidth = selectedPadding.toFloat()
                        color = ContextCompat.getColor(context, R.color.color_66000000)
                    }
                    // The border is centred, with half-width width/5 and half-height height/4;
                    // e.g. 200x200 gives left 60, top 50, right 140, bottom 150. Radii 0 make a
                    // plain rectangle.
                    canvas.drawRoundRect(RectF((width / 2 - width / 5).toFloat(), (height / 2 - height / 4).toFloat(), (width / 2 + width / 5).toFloat(), (height / 2 + height / 4).toFloat()), 0f, 0f, borderPaint)
                    // The first quarter (0..25) fills the top edge left to right; e.g. progress 10
                    // gives 0.4.
                    val progress = if (currentProgress >= 25) 1f else currentProgress / 25f
                    // 第一条线
                    val progressPaint = Paint().apply {
                        style = Paint.Style.FILL
                        color = highlightColor
                    }
                    val leftProgress = (width / 2 - width / 5).toFloat()
                    val topProgress = (height / 2 - height / 4).toFloat()
                    // Full length is (width/5 + selectedPadding/2)*2, so for a width of 200 and
                    // padding 10 the bar runs from 55 to 145, covering both stroke corners.
                    canvas.drawRect(RectF(leftProgress - selectedPadding / 2, topProgress - selectedPadding / 2, leftProgress - selectedPadding / 2 + (width / 5 + selectedPadding / 2) * 2 * progress, topProgress + selectedPadding / 2), progressPaint)

                    if (currentProgress >= 25) {
                        // The second quarter (25..50) grows down the right edge from its top
                        // corner.
                        val progress = if (currentProgress >= 50) 1f else (currentProgress - 25) / 25f
                        val leftProgress = (width / 2 + width / 5).toFloat()
                        val topProgress = (height / 2 - height / 4).toFloat()
                        canvas.drawRect(RectF(leftProgress - selectedPadding / 2, topProgress - selectedPadding / 2, leftProgress + selectedPadding / 2, topProgress - selectedPadding / 2 + (height / 4 + selectedPadding / 2) * 2 * progress), progressPaint)
                    }

                    if (currentProgress >= 50) {
                        // The third quarter (50..75) grows leftward along the bottom edge from the
                        // right corner.
                        val progress = if (currentProgress >= 75) 1f else (currentProgress - 50) / 25f
                        val leftProgress = (width / 2 + width / 5).toFloat()
                        val topProgress = (height / 2 + height / 4).toFloat()
                        canvas.drawRect(RectF(leftProgress + selectedPadding / 2 - (width / 5 + selectedPadding / 2) * 2 * progress, topProgress - selectedPadding / 2, leftProgress + selectedPadding / 2, topProgress + selectedPadding / 2), progressPaint)
                    }

                    if (currentProgress >= 75) {
                        // The last quarter (75..100) grows up the left edge from the bottom
                        // corner, closing the rectangle at 100.
                        val progress = if (currentProgress < 100) (currentProgress - 75) / 25f else 1f
                        val leftProgress = (width / 2 - width / 5).toFloat()
                        val topProgress = (height / 2 + height / 4).toFloat()
                        canvas.drawRect(RectF(leftProgress - selectedPadding / 2, topProgress + selectedPadding / 2 - (height / 4 + selectedPadding / 2) * 2 * progress, leftProgress + selectedPadding / 2, topProgress + selectedPadding / 2), progressPaint)
                    }
                }
            }
            // A selected item gets no foreground overlay.
            ItemState.SELECTED -> {

            }
        }
    }
}
