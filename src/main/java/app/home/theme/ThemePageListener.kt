package app.home.theme

import androidx.viewpager.widget.ViewPager
import app.theme.HomeThemeItem
import com.telnovan.cam.home.activity.HomeThemeOverActivity

class ThemePageListener(private val activity: HomeThemeOverActivity, private val themes:ArrayList<HomeThemeItem>?): ViewPager.OnPageChangeListener {

    override fun onPageSelected(position: Int) {
        activity.themePosition = position
        // A null list leaves selectedItem null; position must lie within the list, or get throws.
        activity.selectedItem = themes?.get(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }
}
