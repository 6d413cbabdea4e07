/*
 * attachToBanner builds a horizontal row of oval dots, pins it to the bottom of the banner and
 * highlights the first one. setSelectedPosition then recolours the dots kept in dots. Until
 * attachToBanner has run, dots is empty and setSelectedPosition changes nothing.
 */
package animation

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import banner.BannerIndicator
import com.telnovan.cam.util.bannerview.BannerView2

/**
 * A row of [count] dots at the bottom of the subscribe banner; the dot of the shown item is white,
 * the others translucent.
 */
class IndicatorAdapter(private val count: Int) : BannerIndicator {

    /**
     * Refilled by each attachToBanner call, after being cleared.
     */
    private val dots = ArrayList<View>()

    override fun attachToBanner(banner: BannerView2<*>) {
        val density = banner.resources.displayMetrics.density
        val row = LinearLayout(banner.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        dots.clear()
        for (i in 0 until count) {
            // 6 dp rounded to whole pixels; at density 2.75 this is 6 × 2.75 + 0.5 = 17.0, so 17
            // px.
            val size = (6 * density + 0.5f).toInt()
            val dot = View(banner.context)
            dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            val params = LinearLayout.LayoutParams(size, size)
            // Half a dot of margin on each side leaves a full dot's width between neighbours.
            params.marginStart = size / 2
            params.marginEnd = size / 2
            row.addView(dot, params)
            dots.add(dot)
        }
        val rowParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // 12 dp above the banner's bottom edge, rounded the same way as the dot size.
        rowParams.bottomMargin = (12 * density + 0.5f).toInt()
        banner.addView(row, rowParams)
        setSelectedPosition(0)
    }

    override fun setSelectedPosition(position: Int) {
        // The selected index is opaque white and the others are white at alpha 0x66 (about 40%); a
        // position outside 0 until count leaves every dot translucent.
        dots.forEachIndexed { i, dot ->
            (dot.background as GradientDrawable).setColor(if (i == position) 0xFFFFFFFF.toInt() else 0x66FFFFFF)
        }
    }
}
