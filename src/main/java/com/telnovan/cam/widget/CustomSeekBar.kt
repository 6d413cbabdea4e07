/*
 * A seek bar that paints its own white progress strip under the stock track and thumb. In type 0
 * the strip grows from the left edge. After setType(1) the bar is centred: values -50..50 are
 * stored as 0..100, and the strip grows left or right from the middle. setType must run before
 * setProgress so the offset applies.
 */
package com.telnovan.cam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(
    context,
    attrs,
    defStyleAttr
) {

    private var type = 0
    private val progressRect: Rect = Rect()

    private val paint: Paint = Paint()

    /**
     * Stored value, 0..max. The base bar places its thumb and steps its keys by it, so it is
     * reported without the type-1 offset that setProgress applies.
     */
    private val customProgress : Int
        get () = super.getProgress()


    /**
     * Strip height in pixels, centred vertically in the view.
     */
    private var barThickness: Int = 6

    override fun onDraw(canvas: Canvas) {
        if (type == 0) {
            // With width 300, max 100 and a stored value of 40, the strip spans x 0 to 120.
            progressRect.set(
                0, height / 2 - barThickness / 2,
                (width.toFloat() / max * (customProgress)).toInt(), height / 2 + barThickness / 2
            )
            paint.color = Color.WHITE
            canvas?.drawRect(progressRect, paint)
        } else {

            if (customProgress >= 50) {
                // With width 300 and a stored value of 70, the strip runs from 150 to 150 + 3 × 20
                // = 210.
                progressRect.set(
                    width / 2, height / 2 - barThickness / 2,
                    width / 2 + (width.toFloat() / max * ((customProgress) - max / 2)).toInt(), height / 2 + barThickness / 2
                )
                paint.color = Color.WHITE
                canvas?.drawRect(progressRect, paint)
            }
            if (customProgress < 50) {
                // With width 300 and a stored value of 30, the strip runs from 150 − 3 × 20 = 90
                // to 150.
                progressRect.set(
                    width / 2 - (width.toFloat() / max * (max / 2 - (customProgress))).toInt(), height / 2 - barThickness / 2,
                    (width / 2), height / 2 + barThickness / 2
                )
                paint.color = Color.WHITE
                canvas?.drawRect(progressRect, paint)
            }

        }
        // Calling super last paints the stock track and thumb over the strip.
        super.onDraw(canvas)
    }

    /**
     * In type 1, -50..50 is stored as 0..100, so the middle stands for 0.
     */
    override fun setProgress(progress: Int) {
        if (type == 1) {
            // For example, setProgress(-20) stores 30.
            super.setProgress(progress + 50)
        } else {
            super.setProgress(progress)
        }

    }


    fun setType(type: Int) {
        this.type = type
        // Fixes max at 100 so the range matches the 50 midpoint that onDraw uses.
        max = 100
    }
}
