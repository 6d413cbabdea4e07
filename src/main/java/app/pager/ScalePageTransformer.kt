/*
 * Shrinks every ViewPager page to 0.9 scale and shifts it sideways by up to maxTranslation.
 * Position is measured from the padded left edge, so the page lined up with the left padding sits
 * at 0.
 */
package app.pager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ScalePageTransformer(
    private val viewPager: ViewPager,
) : ViewPager.PageTransformer {

    private var pageWidth = 0f
    private var paddingRatio = 0f
    private var maxTranslation = 0f

    override fun transformPage(view: View, position: Float) {

        // Left padding as a share of the content width, cached once non-zero. For example, padding
        // of 100 on each side of a 1000 px pager gives 100/800 = 0.125.
        if (paddingRatio == 0f) {
            val left = viewPager.paddingLeft.toFloat()
            val right = viewPager.paddingRight.toFloat()
            paddingRatio = left / (viewPager.measuredWidth - left - right)
        }

        val scaledPosition = position - paddingRatio

        // The page width is read from the first page with a non-zero width; a width of 1000 gives
        // a maxTranslation of about 100 px.
        if (pageWidth == 0f) {
            pageWidth = view.width.toFloat()
            maxTranslation = 0.20000005f * pageWidth / 2f
        }

        // Inside [-1, 1] the shift is -maxTranslation * scaledPosition, so -0.5 gives +50 px at
        // the width above. The shift meets the fixed ±maxTranslation at both ends, and the scale
        // works out to 0.9 throughout.
        if (scaledPosition <= -1f) {
            view.translationX = 0f + maxTranslation
            view.scaleX = 0.9f
            view.scaleY = 0.9f
        } else if (scaledPosition <= 1f) {
            val scaleRatio = abs(1f - abs(scaledPosition)) * 0f
            val translation = -maxTranslation * scaledPosition
            view.translationX = when {
                scaledPosition <= -0.5f -> {
                    translation + 0 * abs(abs(scaledPosition) - 0.5f) / 0.5f
                }
                scaledPosition <= 0f -> {
                    translation
                }
                scaledPosition >= 0.5f -> {
                    translation - 0 * abs(abs(scaledPosition) - 0.5f) / 0.5f
                }
                else -> {
                    translation
                }
            }
            val scaleFactor = 0.9f + scaleRatio
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
        } else {
            view.scaleX = 0.9f
            view.scaleY = 0.9f
            view.translationX = -maxTranslation - 0
        }
    }
}
