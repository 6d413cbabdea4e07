package app.home.listener

import androidx.lifecycle.Observer
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import com.telnovan.cam.home.HideNetStatusAction
import com.telnovan.cam.home.HomeFragment
import com.telnovan.cam.home.ShowNetStatusAction
import java.util.concurrent.ConcurrentHashMap

/**
 * Home's theme-store observer: a loaded store hides the offline bar and fills the banners and theme
 * rows; no data shows the bar below the status bar.
 */
class StoreLoadedObserver(private val fragment: HomeFragment) : Observer<ConcurrentHashMap<EditFeatureType, ThemeGroup>?> {

    override fun onChanged(value: ConcurrentHashMap<EditFeatureType, ThemeGroup>?) {
        if (value != null) {
            HideNetStatusAction(fragment).invoke()
            fragment.loadBanners()
            fragment.loadThemeSections()
        } else {
            ShowNetStatusAction(fragment).invoke()
        }
    }
}
