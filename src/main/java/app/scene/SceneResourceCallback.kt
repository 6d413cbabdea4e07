/*
 * A load listener that ignores progress and errors. On success, it stores the result in the
 * fragment's selectedResource only when it is a SceneResource.
 */
package app.scene

import app.resource.ResourceUtils
import app.resource2.SceneResource

class SceneResourceCallback(private val owner: SceneFragment) :
    ResourceUtils.ResourceLoadListener {
    override fun onProgress(progress: Int) {
    }

    override fun onError(error: String) {
    }

    override fun onSuccess(resource: Any) {
        if (resource is SceneResource) {
            this.owner.selectedResource = resource
        }
    }
}
