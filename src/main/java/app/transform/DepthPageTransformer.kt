/*
 * Positions ViewPager pages at scale 0.9 and shifts the pages beside the current one toward it by
 * a fixed offset, after correcting each position for the pager's left padding.
 */
package app.transform

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class DepthPageTransformer(private val viewPager: ViewPager) : ViewPager.PageTransformer {
    //偏移位置
    var translationOffset = 0f
    //宽度
    var pageWidth = 0f
    var paddingRatio = 0f

    override fun transformPage(view: View, originPosition: Float) {
        // Left padding over content width, e.g. 100 / (1200 − 100 − 100) = 0.1, subtracted so the
        // page aligned with the padding gets position 0; it is recomputed on every call while it
        // stays zero.
        if (paddingRatio == 0f) {
            val paddingLeft = viewPager.paddingLeft.toFloat()
            val paddingRight = viewPager.paddingRight.toFloat()
            paddingRatio = paddingLeft / (viewPager.measuredWidth - paddingLeft - paddingRight)
        }

        val correctPosition = originPosition - paddingRatio

        // The width comes from the first page transformed and serves all pages; the offset is 0.1
        // × width, e.g. 100 px for 1000.
        if (pageWidth == 0f) {
            pageWidth = view.width.toFloat()
            //最大缩放0.1
            translationOffset = (1 - 0.9f) * 2 * pageWidth / 2
        }

        if (correctPosition <= -1) {
            view.translationX = translationOffset
            //缩放0.9
            view.scaleX = 0.9f
            view.scaleY = 0.9f
        } else if (correctPosition <= 1) {
            //放大比例
            val mScaleFactor = 0.9f
            val scaleFactor = abs(1 - abs(correctPosition)) * 0f + mScaleFactor
            // Linear in position: −0.5 gives +50 px and 1 gives −100 px with a 100 px offset,
            // matching the outer branches at ±1.
            val translateValue = -translationOffset * correctPosition
            if (correctPosition <= -0.5) {
                //translateX需要附加缩放带来的偏移量
                val translateXScale = (abs(abs(correctPosition) - 0.5f) * 0) / 0.5f
                view.translationX = translateValue + translateXScale
            }else if(correctPosition <= 0){
                view.translationX = translateValue
            }else if (correctPosition >= 0.5){
                //translateX需要附加缩放带来的偏移量
                val translateXScale = (abs(abs(correctPosition) - 0.5f) * 0) / 0.5f
                view.translationX = translateValue - translateXScale
            }else{
                view.translationX = translateValue
            }
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
        } else {
            view.scaleX = 0.9f
            view.scaleY = 0.9f
            view.translationX = -translationOffset
        }
    }
}
