/*
 * Casts each successful result to StickerResource and passes it to the fragment's applyResource
 * with force false; progress and error callbacks do nothing.
 */
package app.sticker2

import app.resource.ResourceUtils
import app.resource2.StickerResource

/**
 * 资源加载回调
 */
internal class ResourceCallback(private val fragment: StickerFragment) :
    ResourceUtils.ResourceLoadListener {

    override fun onSuccess(resource: Any) {
        fragment.applyResource(resource as StickerResource, false)
    }

    override fun onProgress(progress: Int) {
    }

    override fun onError(error: String?) {
    }
}
