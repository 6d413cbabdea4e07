package app.edit.sticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adjust.EditClickListener
import app.resource.ResourceUtils
import app.resource2.StickerResource
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.DonutProgress
import executor.AppExecutor

/**
 * The stickers of one category, two rows. A tap selects the sticker and loads it (downloading it
 * when it is not stored yet, with a progress ring); the loaded resource goes to the listener.
 */
class GroupAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onResourceSelected(resource: StickerResource, index: Int, isVip: Boolean)
        fun onReset()
    }

    private val items = mutableListOf<ThemeItem>()
    private val requestOptions = RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.mipmap.color_0)
    var selectedPosition = -1
    var listener: Listener? = null

    private val clickListener = EditClickListener(this, 2)

    class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val subscribeBadge: ImageView = itemView.findViewById(R.id.iv_subscribe)
        val progressView: DonutProgress = itemView.findViewById(R.id.donut_progress)
    }

    /** Each callback writes into the item the download started for and refreshes its row. */
    private class DownloadCallback(
        private val item: ThemeItem,
        private val adapter: GroupAdapter,
        private val position: Int
    ) : ResourceUtils.ResourceListener {
        override fun onProgress(progress: Int) {
            item.progress = progress.toFloat()
            AppExecutor.post { adapter.notifyItemChanged(position) }
        }

        override fun onError(message: String?) {
            // Zero hides the ring, so a failed item looks not downloaded.
            item.progress = 0f
            AppExecutor.post { adapter.notifyItemChanged(position) }
        }

        override fun onSuccess(resource: Any) {
            item.progress = 100f
            AppExecutor.post {
                adapter.notifyItemChanged(position)
                if (resource is StickerResource) adapter.listener?.onResourceSelected(resource, position, item.isVip)
            }
        }
    }

    fun downloadSticker(position: Int) {
        val item = items[position]
        ResourceUtils.requestResource(item.id, DownloadCallback(item, this, position))
    }

    /** Subscribers see no VIP badge; the passed items are changed in place. */
    fun setItems(list: List<ThemeItem>) {
        for (item in list) {
            item.isVip = item.isVip && !SubscribeLauncher.isSubscribed()
        }
        items.clear()
        items.addAll(list)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StickerViewHolder
        val item = items[position]
        Glide.with(context).load(item.thumbnailIconUrl).apply(requestOptions).into(holder.icon)
        holder.progressView.setProgress(item.progress)
        // The ring shows only mid-download.
        holder.progressView.visibility = if (item.progress > 0f && item.progress < 100f) View.VISIBLE else View.GONE
        holder.subscribeBadge.visibility = if (item.isVip) View.VISIBLE else View.INVISIBLE
        holder.itemView.isSelected = position == selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stickers, parent, false)
        val holder = StickerViewHolder(view)
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }
}
