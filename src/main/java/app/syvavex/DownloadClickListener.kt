package app.syvavex

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resource.ResourceUtils
import app.scene.DownloadAdapter
import app.scene.DownloadCallback

/**
 * The shared row click of a downloadable-resource list; type 1 is a scene row of DownloadAdapter.
 * The row becomes the selection at once and its resource is loaded (downloaded when not stored
 * yet); DownloadCallback shows the progress and hands the scene to the adapter's listener.
 */
class DownloadClickListener(private val owner: Any?, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            1 -> {
                val adapter = owner as DownloadAdapter
                val position = (v.tag as RecyclerView.ViewHolder).adapterPosition
                // Clicks during layout (NO_POSITION) are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.items[position]
                    adapter.selectedPosition = position
                    adapter.notifyDataSetChanged()
                    ResourceUtils.loadThemeResourceWithProgress(item.resourceUrl, DownloadCallback(item, adapter, position))
                }
            }
        }
    }
}
