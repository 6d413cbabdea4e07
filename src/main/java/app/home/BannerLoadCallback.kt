/*
 * Resource listener that, on success, sets the media type and uri of every home banner whose
 * bannerId matches the theme item. It then posts each such banner's list index to the view model.
 * Progress and errors are ignored.
 */
package app.home

import android.net.Uri
import app.resource.ResourceUtils.ResourceListener
import app.resource2.BannerResource
import app.resource2.MediaType
import app.themestore.ThemeItem
import com.telnovan.cam.home.bean.HomeBannerBean

class BannerLoadCallback(
    private val banners: ArrayList<HomeBannerBean>,
    private val model: ThemeItem,
    private val viewModel: RecyclerRegistryViewModel,
) : ResourceListener {
    override fun onProgress(progress: Int) = Unit

    override fun onSuccess(resource: Any) {
        banners.forEach { banner ->
            if (banner.bannerId != model.id)
                return@forEach
            if (resource !is BannerResource)
                return@forEach
            // Any media type other than VIDEO is stored as PIC.
            banner.resourceType =
                if (resource.type == MediaType.VIDEO) MediaType.VIDEO else MediaType.PIC
            // data must be a Uri; any other type throws ClassCastException.
            banner.uri = resource.data as Uri
            viewModel.indexEvents.postValue(
                banners.indexOf(banner)
            )
        }
    }

    override fun onError(msg: String?) {
    }
}
