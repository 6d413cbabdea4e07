package app.edit.callbacks

import androidx.lifecycle.Observer
import app.resource.ResourceUtils
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import com.telnovan.cam.splash.SplashActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * The splash screen's theme-store observer: once the store is loaded, every MAIN_PAGE_BANNER item
 * is requested ahead, so Home's banners are ready. A null map or a missing group requests nothing.
 */
class ThemeObserver(@Suppress("UNUSED_PARAMETER") activity: SplashActivity, @Suppress("UNUSED_PARAMETER") kind: Int) :
    Observer<ConcurrentHashMap<EditFeatureType, ThemeGroup>?> {

    override fun onChanged(value: ConcurrentHashMap<EditFeatureType, ThemeGroup>?) {
        val group = value?.get(EditFeatureType.MAIN_PAGE_BANNER) ?: return
        for (category in group.children) {
            for (item in category.children) {
                ResourceUtils.requestResource(item.id, null)
            }
        }
    }
}
