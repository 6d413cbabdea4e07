/*
 * Feeds a RecyclerView with a synthetic "none" tile, then, for each theme group, a dot row
 * followed by that group's ThemeItem tiles, each row tinted from a nine-color palette. submitData
 * rebuilds the items list and a parallel colorIds list, so both stay index-aligned and must always
 * be rebuilt together. onBindViewHolder reads both by position and derives each tile's state from
 * selection and download progress. A tap moves selectedPosition and redraws the old and new rows,
 * but reports to selectListener only once the item's progress is 100. DownloadCallback updates
 * progress from outside and requests redraws by position.
 */
package app.atmosphere

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.color.ColorResolver
import app.resource2.AtmosphereResource
import app.subscribe.SubscribeLauncher
import app.themestore.ItemType
import app.themestore.ThemeGroup
import app.themestore.ThemeItem
import com.bumptech.glide.Glide
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.rect.RectResourceItemView

class AtmosphereAdapter(
    private val context: Context,
    private val bitmap: Bitmap?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mixed rows: ThemeItem entries become tiles and any other object (the groups) becomes a dot
     * row; entry i pairs with colorIds[i].
     */
    private val items = mutableListOf<Any>()
    /**
     * -1 equals RecyclerView.NO_POSITION and means nothing is selected; taps set it, and bind and
     * DownloadCallback read it.
     */
    var selectedPosition = -1
    private val colorIds = mutableListOf<Int>()

    /**
     * Counts the groups added so far in submitData; currentColor maps it onto the palette, so a
     * group and all its children share one color.
     */
    private var colorPickIndex = 0

    /**
     * 颜色配置资源
     */
    private val palette = lazy {
        // Nine entries; index 0 (white) goes to the "none" row and otherwise only to every ninth
        // group, when the count wraps to a multiple of nine.
        arrayListOf(
            R.color.white,
            R.color.color_A12CEF,
            R.color.color_2E7AFF,
            R.color.color_00C4DD,
            R.color.color_2DBB33,
            R.color.color_C5B200,
            R.color.color_DE7400,
            R.color.color_D53425,
            R.color.color_D131AC
        )
    }
    var selectListener: ResourceSelectListener? = null

    // 点击资源项时更新选中状态，资源已下载完成时直接回调选中
    private val clickListener = View.OnClickListener { v ->
        val holder = v.tag as? ResourceViewHolder ?: return@OnClickListener
        val pos = holder.adapterPosition
        // Skips rows that are being moved or removed, and repeat taps on the selected row, so
        // listeners do not fire twice for one selection.
        if (pos == RecyclerView.NO_POSITION || pos == selectedPosition) return@OnClickListener

        val item = items.getOrNull(pos)
        if (item is ThemeItem) {
            val isVip = item.isVip
            val previousSelectedIndex = selectedPosition
            // Selection moves even when the resource is not downloaded yet; the listener below
            // fires only at full progress.
            selectedPosition = pos
            // 刷新旧的和新的项
            if (previousSelectedIndex != RecyclerView.NO_POSITION) {
                notifyItemChanged(previousSelectedIndex)
            }
            notifyItemChanged(pos)
            // Only fully downloaded items are reported from here; DownloadCallback.onSuccess sets
            // progress to exactly 100f and then reports the resource itself.
            if (item.progress == 100f) {
                // A null group or URL becomes an empty string, and the float progress is truncated
                // to Int.
                val resource = AtmosphereResource(
                    id = item.id,
                    group = item.typeDesc ?: "",
                    name = item.name,
                    isVip = item.isVip,
                    progress = item.progress.toInt(),
                    resourceUrl = item.url ?: "",
                    thumbnailUrl = item.thumbnailUrl,
                    thumbnailIconUrl = item.thumbnailIconUrl,
                    shape = item.resourceShape
                )
                // The VIP flag passed here was already cleared for subscribers in submitData.
                selectListener?.onItemSelected(resource, selectedPosition, isVip)
            }
        }
    }

    /**
     * Replaces every row but calls no notify method and leaves selectedPosition as it was.
     */
    fun submitData(data: ThemeGroup) {
        items.clear()
        colorIds.clear()
        // Resetting the counter gives the "none" row palette[0] and the first group palette[1].
        colorPickIndex = 0
        colorIds.add(currentColor())
        // The id of -1 is what onBindViewHolder checks to draw this row with the preview bitmap
        // instead of a thumbnail.
        items.add(
            ThemeItem(
                itemType = ItemType.NONE,
                id = -1,
                name = context.getString(R.string.none),
                typeDesc = context.getString(R.string.none),
                isVip = false,
                url = "",
                thumbnailUrl = "",
                thumbnailIconUrl = ""
            )
        )
        // Example: the third group sets colorPickIndex to 3, so its dot and all its items get
        // color_00C4DD; a tenth group wraps to 10 % 9 = 1.
        data.children.forEach { group ->
            colorPickIndex++
            items.add(group)
            colorIds.add(currentColor())
            group.children.forEach {
                // Clears the VIP flag on the ThemeItem object itself when the user is subscribed;
                // because of the AND, a cleared flag stays false on later submits of the same
                // objects.
                it.isVip = it.isVip && !SubscribeLauncher.isSubscribed()
                items.add(it)
                colorIds.add(currentColor())
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * 0 is a resource tile and 1 is a dot row; onCreateViewHolder depends on these exact values.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is ThemeItem) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DotViewHolder) {
            // colorIds holds color resource ids, not color ints, so they are resolved through
            // ContextCompat.
            holder.dotView.setBackgroundColor(ContextCompat.getColor(context, colorIds[position]))
            return
        }

        if (holder !is ResourceViewHolder) return

        val item = items[position] as ThemeItem

        // The "none" row shows the adapter's bitmap and never enters the PROGRESS state.
        if (item.id == -1) {
            holder.itemView.setBackgroundColor(ColorResolver.resolve(this, R.color.white))
            bitmap?.let {
                Glide.with(context).load(bitmap).into(holder.resourceView)
            }
            holder.resourceView.itemName = item.name
            holder.resourceView.setColors(R.color.white, R.color.black)

            if (position == selectedPosition) {
                holder.resourceView.state = RectResourceItemView.ItemState.SELECTED
            } else {
                holder.resourceView.state = RectResourceItemView.ItemState.IDLE
            }
        } else {
            holder.itemView.setBackgroundColor(ColorResolver.resolve(this, colorIds[position]))
            Glide.with(context).load(item.thumbnailIconUrl).into(holder.resourceView)
            holder.resourceView.itemName = item.name
            holder.resourceView.setColors(colorIds[position], R.color.white)
            holder.resourceView.currentProgress = item.progress.toInt()
            // Progress strictly between 0 and 100 overrides selection: selected at 50 shows
            // PROGRESS, selected at 100 shows SELECTED, and unselected at 0 or 100 shows IDLE.
            if (position == selectedPosition) {
                if (item.progress > 0f && item.progress < 100f) {
                    holder.resourceView.state = RectResourceItemView.ItemState.PROGRESS
                } else {
                    holder.resourceView.state = RectResourceItemView.ItemState.SELECTED
                }
            } else {
                if (item.progress > 0f && item.progress < 100f) {
                    holder.resourceView.state = RectResourceItemView.ItemState.PROGRESS
                } else {
                    holder.resourceView.state = RectResourceItemView.ItemState.IDLE
                }
            }
        }
        // INVISIBLE, not GONE, keeps the tile's layout the same whether or not the icon shows.
        if (item.isVip) {
            holder.subscribeIcon.visibility = View.VISIBLE
        } else {
            holder.subscribeIcon.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_atmosphere_dot, parent, false)
            viewHolder = DotViewHolder(view)
            // The tag stores the holder so that clickListener can read adapterPosition from the
            // clicked view.
            viewHolder.itemView.tag = viewHolder
            // Dot rows take no taps, so only tiles can change the selection.
            viewHolder.itemView.setOnClickListener(null)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_atmosphere, parent, false)
            viewHolder = ResourceViewHolder(view)
            viewHolder.itemView.tag = viewHolder
            viewHolder.itemView.setOnClickListener(clickListener)
        }
        return viewHolder
    }

    fun currentColor(): Int {
        // The modulo keeps the index inside the nine-entry palette for any number of groups.
        return palette.value[colorPickIndex % palette.value.size]
    }

    class DotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dotView: View = itemView.findViewById(R.id.v_dot)
    }

    class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val resourceView: RectResourceItemView = itemView.findViewById(R.id.iv_icon)
        val subscribeIcon: ImageView = itemView.findViewById(R.id.iv_subscribe)
    }

    /**
     * onItemSelected receives only fully downloaded resources, from both the tap handler and
     * DownloadCallback.onSuccess.
     */
    interface ResourceSelectListener {
        fun onItemSelected(item: AtmosphereResource, position: Int, isVip: Boolean)
        fun onClearSelection()
    }
}
