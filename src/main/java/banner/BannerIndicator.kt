package banner

import com.telnovan.cam.util.bannerview.BannerView2

/**
 * The page indicator of a BannerView2: attached once, then told the selected item on every page
 * change.
 */
interface BannerIndicator {
    fun attachToBanner(banner: BannerView2<*>)

    fun setSelectedPosition(position: Int)
}
