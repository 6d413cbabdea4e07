/*
 * Lists theme items as thumbnails, each with a download progress ring and a subscription badge.
 * One click listener, shared by every row, records the tapped row as selected, starts loading its
 * resource with a DownloadCallback given the item, this adapter and the position, and redraws all
 * rows. Binding picks the ring's value and visibility from the selection and the item's progress.
 */
package app.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ResourceUtils
import app.resource2.SceneResource
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeItem
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.DonutProgress

class ResourceAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<ThemeItem> = ArrayList()
    private val requestOptions: v1.g_2 = v1.g_2.t(m1.k_2()).also { it.i(R.mipmap.color_0) }
    var listener: ResourceActionListener? = null
    /**
     * -1 means nothing is selected, because no adapter position is negative.
     */
    var selectedPosition = -1

    private val itemClickListener: View.OnClickListener = View.OnClickListener { v: View ->
        val viewHolder = v.tag as ResourceViewHolder
        val adapterPosition = viewHolder.adapterPosition
        // NO_POSITION is reported when the holder's row is gone or not laid out yet; indexing
        // items with it would throw.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val d = items[adapterPosition]
            selectedPosition = adapterPosition
            ResourceUtils.loadThemeResourceWithProgress(
                d.resourceUrl,
                DownloadCallback(d, this, adapterPosition)
            )
            // A full rebind is needed because both the old and the new selected rows change how
            // their ring is drawn.
            notifyDataSetChanged()
        }
    }

    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * The flags are changed on the passed ThemeItem objects themselves, and nothing is notified
     * here, so rows change only on the next notify or rebind.
     */
    fun setItems(itemList: List<ThemeItem>) {
        for (d in itemList) {
            // Examples: VIP and subscribed gives false, VIP and not subscribed stays true, and
            // non-VIP stays false.
            d.isVip = d.isVip && !SubscribeLauncher.isSubscribed
        }
        items.clear()
        items.addAll(itemList)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ResourceViewHolder
        val item = items[position]
        com.bumptech.glide.b_2.e(context).n(item.thumbnailIconUrl)
            .a(requestOptions).w(holder.iconView)

        // On the selected row, progress strictly between 0 and 100 is shown as it is; anything
        // else, such as 0 or 100, shows a full ring at 100.
        if (selectedPosition == position) {
            if (item.progress > 0f && item.progress < 100f) {
                holder.progressView.setProgress(item.progress)
                holder.progressView.visibility = View.VISIBLE
            } else {
                holder.progressView.setProgress(100f)
                holder.progressView.visibility = View.VISIBLE
            }
        } else {
            // Other rows show a ring only while a download is in progress; otherwise it is reset
            // to 0 and made INVISIBLE, which keeps its layout space.
            if (item.progress > 0f && item.progress < 100f) {
                holder.progressView.setProgress(item.progress)
                holder.progressView.visibility = View.VISIBLE
            } else {
                holder.progressView.setProgress(0f)
                holder.progressView.visibility = View.INVISIBLE
            }
        }

        if (item.isVip) {
            holder.subscribeView.visibility = View.VISIBLE
        } else {
            holder.subscribeView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_colors, parent, false)
        val viewHolder = ResourceViewHolder(view)
        // The tag lets the shared click listener get this holder back from the clicked view.
        viewHolder.itemView.tag = viewHolder
        viewHolder.itemView.setOnClickListener(itemClickListener)
        return viewHolder
    }

    class ResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val subscribeView: ImageView = itemView.findViewById(R.id.iv_subscribe)

        val progressView: DonutProgress = itemView.findViewById(R.id.donut_progress)
    }

    interface ResourceActionListener {
        fun onReset()
        fun onItemReady(resource: SceneResource, position: Int, isVip: Boolean)
    }
}
