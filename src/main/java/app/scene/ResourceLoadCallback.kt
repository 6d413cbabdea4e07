package app.scene

import model.MaskResource
import util.resource.ResourceUtils

class ResourceLoadCallback(private val owner: SceneFragment): ResourceUtils.ResourceListener {
    override fun onProgress(p: Int) {
    }

    /**
     * Only MaskResource results are kept, while progress and errors are ignored.
     */
    override fun onSuccess(resource: Any) {
        if (resource is MaskResource) {
            owner.pendingResource = resource
        }
    }

    override fun onError(msg: String) {
    }
}
