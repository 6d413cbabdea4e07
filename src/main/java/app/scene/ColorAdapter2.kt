/*
 * Shows a list of ThemeCategory entries as round icons with names, marks one row as selected and
 * passes taps to an outside listener. Each inflated row stores its own holder as the view tag.
 * This lets one shared click handler find the tapped row, record it as the selected position and
 * forward that category and position. Selection styling is applied only when rows are bound.
 */
package app.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.themestore.ThemeCategory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R

class ColorAdapter2 internal constructor(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every thumbnail is cropped to a circle and shows the color_0 mipmap while it loads.
     */
    private val requestOptions = RequestOptions.bitmapTransform(CircleCrop()).also { it.placeholder(R.mipmap.color_0) }
    val items = mutableListOf<ThemeCategory>()
    /**
     * -1 means nothing is selected, so no bound position matches and every row draws unselected.
     */
    var selectedPosition = -1
    var listener: OnItemClickListener? = null

    // Shared click handler; the clicked holder is taken from the item view's tag
    private val clickListener = View.OnClickListener { view ->
        val viewHolder = view.tag as ColorViewHolder
        selectedPosition = viewHolder.getAdapterPosition()
        // The selection is stored but no row is refreshed here, so the highlight moves only when
        // rows are next rebound.
        listener?.onItemClick(items[selectedPosition], selectedPosition)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ColorViewHolder
        val item = items[position]
        // An empty URL means the category uses a bundled image, so the resource id is loaded
        // instead of the URL.
        if (item.thumbnailIconUrl.isEmpty()) {
            Glide.with(context).load(item.thumbnailIconRes).apply(requestOptions).into(holder.icon)
            holder.title.text = item.name
        } else {
            Glide.with(context).load(item.thumbnailIconUrl).apply(requestOptions).into(holder.icon)
            holder.title.text = item.name
        }

        // Unselected rows must clear the background explicitly, because a recycled view may still
        // carry the highlight from a row it showed earlier.
        if (selectedPosition == position) {
            holder.title.setTextColor(context.resources.getColor(R.color.white))
            holder.itemView.setBackgroundResource(R.drawable.shape_bg_gray_light_radius_17dp)
        } else {
            holder.title.setTextColor(context.resources.getColor(R.color.color_99FFFFFF))
            holder.itemView.background = null
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {

        val viewHolder = ColorViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_color_resource, viewGroup, false
            )
        )
        // The row keeps its own holder as its tag so clickListener can cast view.tag back and read
        // the adapter position.
        viewHolder.itemView.setTag(viewHolder)
        viewHolder.itemView.setOnClickListener(clickListener)
        return viewHolder
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val title = itemView.findViewById<TextView>(R.id.tv_title)
    }

    interface OnItemClickListener {
        fun onItemClick(category: ThemeCategory,position: Int)
    }
}
