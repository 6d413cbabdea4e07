/*
 * Builds a flat list for the atmosphere picker from a ThemeGroup: a leading "none" entry, then
 * each child group as a dot row followed by that group's items. setData fills items and itemColors
 * in parallel, so every position has a colour resource ID, and a group shares one colour with all
 * its items, picked by cycling colorResIds. The view type depends on whether an entry is a
 * ThemeItem. A resource row's state comes from selectedPosition and the item's download progress.
 * Resource rows share one ClickDispatcher, and dot rows get no click listener.
 */
package app.edit.atmosphere

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.subscribe.SubscribeLauncher
import app.themestore.EditFeatureType
import app.themestore.ThemeGroup
import app.themestore.ThemeItem
import app.ads.debug.ClickDispatcher
import app.color.ColorResolver
import com.bumptech.glide.Glide
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.rect.RectResourceItemView
import app.resource2.AtmosphereResource

class ResourceAdapter(
    private val context: Context,
    private val placeholderBitmap: Bitmap?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<Any>()
    /**
     * Colour resource IDs, kept the same length as items and index-aligned with it by setData.
     */
    val itemColors = mutableListOf<Int>()
    private val colorResIds: List<Int> by lazy {
        listOf(
            R.color.white, R.color.color_A12CEF,
            R.color.color_2E7AFF, R.color.color_00C4DD,
            R.color.color_2DBB33, R.color.color_C5B200,
            R.color.color_DE7400, R.color.color_D53425,
            R.color.color_D131AC
        )
    }
    var colorPickIndex = 0
    var selectedPosition = -1

    var listener: OnResourceActionListener? = null

    /**
     * Wraps modulo the nine IDs. For example, the ninth group gets index 9, which wraps to 0 and
     * reuses the white of the none entry.
     */
    fun currentColor() = colorResIds[colorPickIndex % colorResIds.size]

    private val itemClickListener = ClickDispatcher(this, 1)

    interface OnResourceActionListener {
        fun onResourceSelected(resource: AtmosphereResource, position: Int, isVip: Boolean)
        fun onDismiss()
    }

    override fun getItemCount() = items.size

    /**
     * Returns 0 for ThemeItem rows and 1 for every other entry, such as the group entries added by
     * setData; onCreateViewHolder relies on the same numbers.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is ThemeItem) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DotViewHolder) {
            holder.dotView.setBackgroundColor(
                ContextCompat.getColor(context, itemColors[position])
            )
        } else if (holder is ResourceViewHolder) {
            val data = items[position] as ThemeItem
            // id -1 is the "none" entry
            if (data.id == -1) {
                // The none entry ignores itemColors, always uses white and loads the placeholder
                // bitmap in place of a thumbnail; it never shows the PROGRESS state.
                var value = ColorResolver.getColor(this, R.color.white)
                holder.itemView.setBackgroundColor(value)
                placeholderBitmap?.let {
                    Glide.with(context).load(it).into(holder.iconView)
                }
                holder.iconView.itemName = data.name
                holder.iconView.setColors(R.color.white, R.color.black)
                if (position == selectedPosition) {
                    holder.iconView.state = RectResourceItemView.ItemState.SELECTED
                } else {
                    holder.iconView.state = RectResourceItemView.ItemState.IDLE
                }
            } else {
                var value = ColorResolver.getColor(this, itemColors[position])
                holder.itemView.setBackgroundColor(value)
                Glide.with(context)
                    .load(data.thumbnailIconUrl)
                    .into(holder.iconView)
                holder.iconView.itemName = data.name
                holder.iconView.setColors(itemColors[position], R.color.white)
                holder.iconView.currentProgress = data.progress.toInt()
                // Progress strictly between 0 and 100 shows PROGRESS whether or not the row is
                // selected. At 0 or 100, the selection decides between SELECTED and IDLE. For
                // example, 40 gives PROGRESS, and 100 on the selected row gives SELECTED.
                if (position == selectedPosition) {
                    if (data.progress > 0f && data.progress < 100f) {
                        holder.iconView.state = RectResourceItemView.ItemState.PROGRESS
                    } else {
                        holder.iconView.state = RectResourceItemView.ItemState.SELECTED
                    }
                } else {
                    if (data.progress > 0f && data.progress < 100f) {
                        holder.iconView.state = RectResourceItemView.ItemState.PROGRESS
                    } else {
                        holder.iconView.state = RectResourceItemView.ItemState.IDLE
                    }
                }
            }
            // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
            if (data.isVip) {
                holder.subscribeBadge.visibility = View.VISIBLE
            } else {
                holder.subscribeBadge.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Resets the colour cycle so that the none entry takes index 0. No notify call is made here,
     * so the list redraws only once the caller notifies the adapter.
     */
    fun setData(data: ThemeGroup) {
        items.clear()
        itemColors.clear()
        colorPickIndex = 0
        itemColors.add(currentColor())
        items.add(
            ThemeItem(EditFeatureType.NONE, -1, context.getString(R.string.none), context.getString(R.string.none), false, "", "", "")
        )
        // Each group takes the next color, shared by its items
        for (group in data.children) {
            // For example, two groups with 2 and 3 items get colour indices 0 for none, then
            // 1,1,1, then 2,2,2,2.
            ++colorPickIndex
            items.add(group)
            itemColors.add(currentColor())
            for (item in group.children) {
                // Clears the VIP flag in place on the ThemeItem when the user is subscribed; once
                // it is false, later calls cannot set it back to true.
                item.isVip = item.isVip && !SubscribeLauncher.isSubscribed()
                items.add(item)
                itemColors.add(currentColor())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_atmosphere_dot, parent, false)
            DotViewHolder(view).apply {
                itemView.tag = this
                // Dot rows drop any click listener, so only resource rows respond to taps.
                itemView.setOnClickListener(null)
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_atmosphere, parent, false)
            ResourceViewHolder(view).apply {
                itemView.tag = this
                itemView.setOnClickListener(itemClickListener)
            }
        }
    }

    class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: RectResourceItemView = itemView.findViewById(R.id.iv_icon)
        val subscribeBadge: ImageView = itemView.findViewById(R.id.iv_subscribe)
    }

    class DotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dotView: View = itemView.findViewById(R.id.v_dot)
    }
}
