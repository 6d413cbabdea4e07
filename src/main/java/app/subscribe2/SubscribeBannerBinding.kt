package app.subscribe2

import android.os.Handler
import banner.BannerItemBinder
import com.telnovan.cam.util.bannerview.BannerView2

/*
 * The names the E page uses for BannerView2's pager and auto-scroll members.
 */

/** Shows [pages] in the banner, each drawn by [binder]. */
fun <T> BannerView2<T>.bindBanners(pages: List<T>, binder: BannerItemBinder<T>) {
    pagerAdapter.items = ArrayList(pages)
    pagerAdapter.itemBinder = binder
    pagerAdapter.dataChanged = true
    pagerAdapter.notifyDataSetChanged()
}

/** Moves the banner to page [position], animated when [smooth]. */
fun <T> BannerView2<T>.scrollTo(smooth: Boolean, position: Int) {
    viewPager.setCurrentItem(position, smooth)
}

val BannerView2<*>.scrollHandler: Handler
    get() = BannerFields.handler(this)
