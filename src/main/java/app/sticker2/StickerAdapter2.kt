/*
 * Shows sticker thumbnails in a RecyclerView, with a badge on subscription-only items and a ring
 * showing download progress. setItems loads the list, and downloadSticker starts a fetch through
 * ResourceUtils for one position. StickerDownloadCallback writes the fetch's progress back into
 * that ThemeItem and requests a redraw. onBindViewHolder turns each item's progress and isVip into
 * view visibility, and a finished download hands the resource to the StickerSelectListener.
 */
package app.sticker2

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
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.DonutProgress
import m1.k_2
import y0.EventBus

class StickerAdapter2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ThemeItem>()
    /**
     * Built once and applied to every thumbnail load in onBindViewHolder.
     */
    private val requestOptions = v1.g_2.t(k_2())
        .i(R.mipmap.color_0)
    private var selectedPosition = -1
    private val clickListener = EditClickListener(this, 2)
    var listener: StickerSelectListener? = null

    class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val subscribeBadge: ImageView = itemView.findViewById(R.id.iv_subscribe)
        val progressView: DonutProgress = itemView.findViewById(R.id.donut_progress)
    }

    interface StickerSelectListener {
        fun onReset()
        fun onStickerSelected(resource: StickerResource, position: Int, isVip: Boolean)
    }

    class StickerDownloadCallback(
        private val item: ThemeItem,
        private val adapter: StickerAdapter2,
        private val position: Int,
    ) :
        ResourceUtils.ResourceLoadListener {

        /**
         * Progress is stored on the item itself so a later rebind of this position shows it; the
         * redraw is posted through EventBus.post rather than notified directly here.
         */
        override fun onProgress(progress: Int) {
            item.progress = progress.toFloat()

            EventBus.post {
                adapter.notifyItemChanged(position)
            }
        }

        /**
         * Resetting to 0 hides the progress ring on the next bind, since the ring shows only for
         * values strictly between 0 and 100.
         */
        override fun onError(message: String) {
            item.progress = 0f
            EventBus.post {
                adapter.notifyItemChanged(position)
            }

        }

        override fun onSuccess(resource: Any) {
            item.progress = 100f
            EventBus.post {
                adapter.notifyItemChanged(position)
            }

            // Only a StickerResource reaches the listener, and isVip here has already been cleared
            // for subscribers by setItems.
            if (resource is StickerResource)
                adapter.listener?.onStickerSelected(resource, position, item.isVip)
        }
    }

    /**
     * position must lie inside items, or get throws IndexOutOfBoundsException; the callback keeps
     * this position for all of its redraws.
     */
    fun downloadSticker(position: Int) {
        val item = items.get(position)
        ResourceUtils.requestResource(item.id, StickerDownloadCallback(item, this, position))
    }


    /**
     * Mutates the given items: an item stays VIP only while the user is not subscribed, so isVip
     * true with an active subscription becomes false.
     */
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
        // For example, 45 shows the ring, while 0 (not started or failed) and 100 (done) hide it.
        if (item.progress > 0f && item.progress < 100f) {
            holder.progressView.visibility = View.VISIBLE
        } else {
            holder.progressView.visibility = View.GONE
        }

        if (item.isVip) {
            holder.subscribeBadge.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            holder.subscribeBadge.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_stickers, parent, false)
        val holder = StickerViewHolder(view)
        // Storing the holder as the tag lets code given only the clicked view reach its holder.
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }


}
