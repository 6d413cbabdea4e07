package banner

import android.content.Context
import android.view.View

/**
 * Builds and fills one banner page: RecyclingPagerAdapter and BannerPagerAdapter call createView
 * once per page, then bindView with that page's item.
 */
interface BannerItemBinder<T> {
    fun createView(context: Context, length: Int): View

    fun bindView(context: Context, bean: T, index: Int, convertView: View)
}
