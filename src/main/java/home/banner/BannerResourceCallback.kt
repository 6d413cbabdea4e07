/*
 * Applies a loaded theme resource to the home banners that show that theme. On success, every
 * banner whose themeId equals the theme's id takes its media type and Uri from the resource, and
 * that banner's index is posted to indexLiveData. Progress and errors leave the banners unchanged.
 */
package home.banner

import android.net.Uri
import app.themestore.ThemeItem
import com.telnovan.cam.home.bean.HomeBannerBean
import media.ApiService
import media.BannerMediaType
import util.resource.ResourceUtils

class BannerResourceCallback(
    private val banners: ArrayList<HomeBannerBean>,
    private val themeItem: ThemeItem,
    private val viewModel: BannerViewModel,
) : ResourceUtils.ResourceListener {
    override fun onProgress(progress: Int) {
    }

    override fun onSuccess(resource: Any) {
        for (banner in banners) {
            if (banner.themeId == themeItem.id) {
                if (resource is ApiService) {
                    banner.mediaType =
                        if (resource.mediaType == BannerMediaType.VIDEO) BannerMediaType.VIDEO else BannerMediaType.PIC
                    // data must be a Uri here; any other type throws ClassCastException.
                    val result = resource.data as Uri
                    banner.mediaUri = result
                    // postValue delivers on the main thread, so when several banners match before
                    // delivery, observers may see only the last index.
                    viewModel.indexLiveData.postValue(banners.indexOf(banner))
                }
            }
        }
    }

    override fun onError(message: String) {
    }
}
