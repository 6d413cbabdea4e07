/*
 * Keeps the activity's current theme index and selected item in step with the page the ViewPager
 * selects. Scroll callbacks are ignored.
 */
package home.theme.pager

import androidx.viewpager.widget.ViewPager
import app.theme.model.ThemeItem
import com.telnovan.cam.home.activity.HomeThemeOverActivity

class ThemePagerListener(val activity: HomeThemeOverActivity, val items: ArrayList<ThemeItem>?) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        activity.themePosition = position
        // If items is null, the selected item becomes null.
        activity.selectedItem = items?.get(position)
    }
}
