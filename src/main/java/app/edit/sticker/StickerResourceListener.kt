/*
 * Passes each loaded resource to StickerFragment.applyResource as a free sticker; errors and
 * progress are ignored.
 */
package app.edit.sticker

import app.resource2.StickerResource
import app.resource.ResourceUtils

class StickerResourceListener(val fragment: StickerFragment) :
    ResourceUtils.ResourceListener {
    override fun onSuccess(resource: Any) {
        fragment.applyResource(resource as StickerResource, false)
    }

    override fun onError(message: String?) {
    }

    override fun onProgress(progress: Int) {
    }
}
