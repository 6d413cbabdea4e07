package banner

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.telnovan.cam.util.bannerview.BannerView

/**
 * Moves the indicator of a [BannerView] to the page shown: the dot of the real page (position
 * modulo the real count) gets the selected drawable, the others the unselected one.
 */
class BannerViewPageListener(private val bannerView: BannerView<*>) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        val indicators = bannerView.indicatorLayout ?: return
        val count = bannerView.realCount
        if (count == 0) return
        val current = position % count
        for (i in 0 until indicators.childCount) {
            (indicators.getChildAt(i) as? ImageView)?.setImageDrawable(
                if (i == current) bannerView.selectedIndicator else bannerView.unselectedIndicator
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
