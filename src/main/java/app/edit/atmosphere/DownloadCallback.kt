/*
 * Tracks one item's download for ResourceAdapter: progress, failure and success each store a
 * progress value on the ThemeItem and rebind that item's row on the UI thread. A finished
 * AtmosphereResource is then passed to the adapter's listener.
 */
package app.edit.atmosphere

import app.themestore.ThemeItem
import app.resource2.AtmosphereResource
import executor.AppExecutor
import app.resource.ResourceUtils

class DownloadCallback(
    private val item: ThemeItem,
    private val adapter: ResourceAdapter,
    private val position: Int
) : ResourceUtils.ResourceListener {
    override fun onProgress(progress: Int) {
        item.progress = progress.toFloat()
        AppExecutor.runOnUiThread { adapter.notifyItemChanged(position) }
    }

    override fun onError(message: String) {
        // A value of 0 takes the row out of the PROGRESS state, because ResourceAdapter shows that
        // state only for values strictly between 0 and 100.
        item.progress = 0f
        AppExecutor.runOnUiThread { adapter.notifyItemChanged(position) }
    }

    override fun onSuccess(resource: Any) {
        item.progress = 100f
        AppExecutor.runOnUiThread { adapter.notifyItemChanged(position) }
        if (resource is AtmosphereResource) {
            // The listener is called directly rather than posted, so it runs on whichever thread
            // delivered onSuccess.
            adapter.listener?.onResourceSelected(resource, adapter.selectedPosition, item.isVip)
        }
    }
}
