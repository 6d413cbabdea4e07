/*
 * Receives download events for one ThemeItem at a fixed adapter position, stores the progress on
 * the item and redraws that row on the UI thread. On success with a SceneResource, it also passes
 * the resource to the adapter's listener.
 */
package app.scene

import app.resource2.SceneResource
import app.themestore.ThemeItem
import executor.AppExecutor
import app.resource.ResourceUtils.ResourceListener

class DownloadCallback(
    private val item: ThemeItem,
    private val adapter: DownloadAdapter,
    private val position: Int
) : ResourceListener {
    override fun onProgress(progress: Int) {
        item.progress = progress.toFloat()
        AppExecutor.runOnUiThread {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onError(error: String?) {
        // Resetting to 0 makes the row fall back to a hidden ring when unselected, or a full ring
        // when selected.
        item.progress = 0f
        AppExecutor.runOnUiThread {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onSuccess(resource: Any) {
        item.progress = 100f
        AppExecutor.runOnUiThread {
            adapter.notifyItemChanged(position)
        }

        if (resource is SceneResource) {
            // This reports the adapter's current selectedPosition, not the position this callback
            // was built with. It is not posted to the UI thread, so it runs on whichever thread
            // calls onSuccess.
            adapter.listener?.onItemSelected(resource, adapter.selectedPosition, item.isVip)
        }
    }
}
