package app.scene

import app.resource2.SceneResource
import app.resource.ResourceUtils

class ResourceLoadCallback(private val owner: SceneFragment): ResourceUtils.ResourceListener {
    override fun onProgress(p: Int) {
    }

    /**
     * Only SceneResource results are kept, while progress and errors are ignored.
     */
    override fun onSuccess(resource: Any) {
        if (resource is SceneResource) {
            owner.pendingResource = resource
        }
    }

    override fun onError(msg: String) {
    }
}
