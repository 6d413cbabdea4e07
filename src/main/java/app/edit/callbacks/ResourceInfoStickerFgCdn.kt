package app.edit.callbacks

import app.edit.sticker.StickerFragment
import app.resource.ResourceUtils
import app.resource2.StickerResource
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeStoreHelper

/**
 * Receives the sticker that the edit screen was opened with (jump type STICKER / STICKER_MASK) and
 * puts it on the canvas through the sticker page, as a tap on it there would.
 */
class ResourceInfoStickerFgCdn(private val fragment: StickerFragment) : ResourceUtils.ResourceListener {

    override fun onSuccess(resource: Any) {
        if (resource is StickerResource) {
            // A paid sticker stays paid: without a subscription it goes to the paywall path.
            val item = resource.resourceId?.toIntOrNull()?.let { ThemeStoreHelper.itemById[it] }
            fragment.applyResource(resource, (item?.isVip ?: false) && !SubscribeLauncher.isSubscribed())
        }
    }

    override fun onError(message: String) {}

    override fun onProgress(progress: Int) {}
}
