package app.scene

import app.resource2.SceneResource as MaskResource
import app.resource.ResourceUtils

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
