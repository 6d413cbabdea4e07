/*
 * Lists downloadable ThemeItems as round thumbnails with a donut progress ring and a subscription
 * badge. setItems clears the VIP flag for subscribed users before the list is stored. Binding
 * works out the ring from the item's progress and whether its row is selected. DownloadCallback
 * writes progress into an item and asks for that row to be redrawn. OnDownloadActionListener is
 * used to report a chosen resource or a cleared selection.
 */
package app.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.syvavex.DownloadClickListener
import app.resource2.SceneResource
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.DonutProgress

class DownloadAdapter internal constructor(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val requestOptions = RequestOptions.bitmapTransform(CircleCrop()).also { it.placeholder(R.mipmap.color_0) }
    val items = mutableListOf<app.themestore.ThemeItem>()
    /**
     * -1 means no row is selected; clearSelection sets it back to this value.
     */
    var selectedPosition = -1
    var listener: OnDownloadActionListener? = null

    interface OnDownloadActionListener {
        fun onItemSelected(resource: SceneResource, position: Int, isVip: Boolean)
        fun onClearSelection()
    }

    /**
     * A full refresh is used because the row that was selected before is not tracked, and it must
     * redraw its ring as unselected.
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * This changes the passed items in place: isVip stays true only if it was true and the user is
     * not subscribed. For example, a VIP item seen by a subscriber becomes false. No notify call
     * is made here.
     */
    fun setItems(list: List<app.themestore.ThemeItem>) {
        list.forEach {
            it.isVip = it.isVip && !SubscribeLauncher.isSubscribed()
        }
        items.clear()
        items.addAll(list)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as DownloadViewHolder
        val item = items[position]
        Glide.with(context).load(item.thumbnailIconUrl).apply(requestOptions).into(holder.icon)

        // Progress strictly between 0 and 100 shows a partial ring whether or not the row is
        // selected. Otherwise a selected row shows a full ring and an unselected row hides its
        // ring. For example, progress 100 gives a full ring when selected and a hidden ring when
        // not, and progress 0 on a selected row also gives a full ring.
        if (selectedPosition == position) {
            if (item.progress > 0f && item.progress < 100f) {
                holder.progress.setProgress(item.progress)
                holder.progress.visibility = View.VISIBLE
            } else {
                holder.progress.setProgress(100f)
                holder.progress.visibility = View.VISIBLE
            }
        } else {
            if (item.progress > 0f && item.progress < 100f) {
                holder.progress.setProgress(item.progress)
                holder.progress.visibility = View.VISIBLE
            } else {
                holder.progress.setProgress(0f)
                holder.progress.visibility = View.INVISIBLE
            }
        }
        // INVISIBLE keeps the badge's layout space, so the thumbnail does not shift when the badge
        // toggles.
        if (item.isVip) {
            holder.subscribeIcon.visibility = View.VISIBLE
        } else {
            holder.subscribeIcon.visibility = View.INVISIBLE
        }
    }

    private val clickListener = DownloadClickListener(this, 1)

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val holder = DownloadViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_colors, viewGroup, false)
        )
        // The holder is stored as the row's tag, the same pattern ColorAdapter2 uses for its click
        // lookup.
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }

    class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val subscribeIcon = itemView.findViewById<ImageView>(R.id.iv_subscribe)
        val progress = itemView.findViewById<DonutProgress>(R.id.donut_progress)
    }

}
