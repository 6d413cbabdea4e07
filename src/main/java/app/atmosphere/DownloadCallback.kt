/*
 * Records a ThemeItem's download progress from resource-loading callbacks and asks
 * AtmosphereAdapter to redraw that item's row. Each callback writes progress into the item first,
 * then posts notifyItemChanged for the fixed position through EventBus.post, so the next bind
 * reads the new value. On success it also reports the resource to the adapter's selectListener.
 */
package app.atmosphere

import app.event.EventBus
import app.resource.ResourceUtils
import app.resource2.AtmosphereResource
import app.themestore.ThemeItem

class DownloadCallback(
    private val item: Any,
    private val adapter: AtmosphereAdapter,
    private val position: Int) : ResourceUtils.ResourceLoadListener {

    override fun onProgress(progress: Int) {
        (item as ThemeItem).progress = progress.toFloat()
        // Bind shows PROGRESS while the value lies strictly between 0 and 100.
        EventBus.post {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onError(message: String) {
        (item as ThemeItem).progress = 0f
        // Resetting to 0 returns the tile to IDLE, or to SELECTED if it is the selected row.
        EventBus.post {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onSuccess(resource: Any) {
        (item as ThemeItem).progress = 100f
        EventBus.post {
            adapter.notifyItemChanged(position)
        }
        if (resource is AtmosphereResource) {
            // Passes the adapter's current selectedPosition rather than this callback's position,
            // together with the item's VIP flag.
            adapter.selectListener?.onItemSelected(resource, adapter.selectedPosition, item.isVip)
        }
    }
}
