/*
 * Binds a mixed list into a horizontal picker of theme tiles and divider dots, choosing the row
 * type from whether each entry is a ThemeItem. Each tile's colors come from the colorResIds entry
 * at its own adapter position. How a tile looks (download progress, selected, idle, VIP tag) comes
 * from state the owner keeps updating: selectedPosition, progressMap, downloadedMap and vipUser.
 * updateProgress stores a value and refreshes the row that positionColors names for that id.
 * Clicks are passed to itemSelectListener, but selection only moves when the owner calls
 * updateSelection.
 */
package app.rect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeItem
import app.util.ColorResolver
import com.bumptech.glide.Glide
import com.google.android.play.core.assetpacks.c2_2
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.rect.RectResourceItemView
import java.util.concurrent.ConcurrentHashMap
import m1.i_2
import m1.m_2

open class RectResourceAdapter(
    private val context: Context,
    private val bitmap: Bitmap?,
    val darkMode: Boolean = false,
    private val showVipTag: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds ThemeItem tiles and any other objects, which show as dots; binding reads colorResIds
     * with the same position, so the two lists must line up.
     */
    val items: MutableList<Any> = mutableListOf()
    // 颜色
    @JvmField
    val colorResIds = mutableListOf<Int>()
    /**
     * Can grow past the palette size, because getCurrentColorResId wraps it.
     */
    var colorPickIndex = 0

    /**
     * Wraps the index with modulo; for example, index 10 with the nine default colors gives 10 % 9
     * = 1, which is color_A12CEF.
     */
    fun getCurrentColorResId(): Int {
        return getColorResIds()[colorPickIndex % getColorResIds().size]
    }

    /**
     * Keyed by resource id, and the value is used as the adapter position to refresh in
     * updateProgress.
     */
    var positionColors: HashMap<Int, Int> = HashMap()
    /**
     * Download progress per resource id; binding removes an entry once it reaches 100.
     */
    var progressMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()
    /**
     * -1 means no tile is selected.
     */
    var selectedPosition = -1

    /**
     * Written on every click, even on the tile that is already selected.
     */
    @Volatile
    var lastClickedPosition = -1
    /**
     * Read only once, at construction, so after a subscription change the owner must assign it and
     * rebind.
     */
    var vipUser = SubscribeLauncher.isSubscribed()

    /**
     * A true entry for a resource id hides that tile's VIP tag.
     */
    var downloadedMap = ConcurrentHashMap<Int, Boolean>()
    private val colorResIdList by lazy {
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

    /**
     * Open so a subclass can swap the palette; here only getCurrentColorResId reads it.
     */
    open fun getColorResIds(): ArrayList<Int> {
        return colorResIdList
    }

    /**
     * Refreshes the old tile (unless it is -1) and the new tile; the rebinds then read the updated
     * selectedPosition.
     */
    fun updateSelection(oldPosition: Int, newPosition: Int) {
        if (oldPosition != -1) notifyItemChanged(oldPosition)
        notifyItemChanged(newPosition)
        selectedPosition = newPosition
    }

    /**
     * If the id has no entry in positionColors, the value is only stored and shows on the tile's
     * next bind.
     */
    fun updateProgress(id: Int, progress: Int) {
        progressMap[id] = progress
        val position = positionColors[id]
        if (position != null) {
            notifyItemChanged(position)
        }
    }

    /**
     * Reports a tile click together with its id, adapter position, resourceUrl and VIP flag.
     */
    interface ItemSelectListener {
        fun onItemSelected(id: Int, index: Int, themeUrl: String?, vip: Boolean)
    }

    var itemSelectListener: ItemSelectListener? = null

    override fun getItemCount(): Int = items.size

    /**
     * 0 is a resource tile and 1 is a dot; onCreateViewHolder relies on the same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is ThemeItem) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is DotViewHolder) {
            val color = ContextCompat.getColor(c2_2.l(), colorResIds[position])
            holder.dotView.setBackgroundColor(color)
        } else if (holder is ResourceViewHolder) {
            val item = items[position] as ThemeItem
            val cid = item.id
            // The tile with id -1 shows the bitmap passed in and never shows progress or a VIP
            // tag.
            if (cid == -1) {
                // id 为 -1 的项显示传入的 bitmap
                val itemBgColor2 = if (!darkMode) R.color.white else R.color.black
                val stateColor2 = if (darkMode) R.color.white else R.color.black
                holder.clickTarget.setBackgroundColor(
                    ColorResolver.resolve(this, R.color.white)
                )
                holder.resourceView.setItemName(item.name)
                holder.resourceView.setColors(itemBgColor2, stateColor2)
                // With a null bitmap, no image load is started for this tile.
                if (bitmap != null) {
                    Glide.with(context)
                        .load(bitmap)
                        .q(m_2.c, i_2())
                        .into(holder.resourceView)
                }
                holder.vipTagView.visibility = View.GONE
                if (position == selectedPosition) {
                    holder.resourceView.setState(RectResourceItemView.ItemState.SELECTED)
                } else {
                    holder.resourceView.setState(RectResourceItemView.ItemState.IDLE)
                }
            } else {
                // Light mode uses the palette color as the tile background with a white state
                // color, and dark mode swaps them; for example, position 1 in light mode gives a
                // color_A12CEF background.
                val itemBgColor = if (!darkMode) colorResIds[position] else R.color.white
                val stateColor = if (darkMode) colorResIds[position] else R.color.white
                holder.clickTarget.setBackgroundColor(ColorResolver.resolve(this, colorResIds[position]))
                Glide.with(context)
                    .load(item.thumbnailIconUrl)
                    .into(holder.resourceView)
                holder.resourceView.setItemName(item.name)
                holder.resourceView.setColors(itemBgColor, stateColor)
                val progress = progressMap[cid]
                // A progress entry means a download is running or has just finished for this id.
                if (progress != null) {
                    // The VIP tag shows only for a non-subscriber, a VIP item, showVipTag true and
                    // no true entry in downloadedMap.
                    if (!vipUser && item.isVip) {
                        holder.vipTagView.visibility = if (showVipTag) View.VISIBLE else View.GONE
                        if (downloadedMap[cid] != null && downloadedMap[cid]!!) {
                            holder.vipTagView.visibility = View.GONE
                        }
                    } else {
                        holder.vipTagView.visibility = View.GONE
                    }
                    // At 100 the entry is removed, so the check below sees null and shows the
                    // selected or idle state in this same bind; for example, 40 shows PROGRESS and
                    // skips that check.
                    if (progress != 100) {
                        holder.resourceView.setState(RectResourceItemView.ItemState.PROGRESS)
                        holder.resourceView.setCurrentProgress(progress)
                    } else {
                        progressMap.remove(cid)
                    }
                }
                // Also reached right after a progress of 100 was removed above.
                if (progressMap[cid] == null) {
                    if (position == selectedPosition) {
                        if (!vipUser && item.isVip) {
                            holder.vipTagView.visibility = if (showVipTag) View.VISIBLE else View.GONE
                            if (downloadedMap[cid] != null && downloadedMap[cid]!!) {
                                holder.vipTagView.visibility = View.GONE
                            }
                        } else {
                            holder.vipTagView.visibility = View.GONE
                        }
                        holder.resourceView.setState(RectResourceItemView.ItemState.SELECTED)
                    } else {
                        if (!vipUser && item.isVip) {
                            holder.vipTagView.visibility = if (showVipTag) View.VISIBLE else View.GONE
                            if (downloadedMap[cid] != null && downloadedMap[cid]!!) {
                                holder.vipTagView.visibility = View.GONE
                            }
                        } else {
                            holder.vipTagView.visibility = View.GONE
                        }
                        holder.resourceView.setState(RectResourceItemView.ItemState.IDLE)
                    }
                }
            }

            // 点击监听
            holder.clickTarget.setOnClickListener {
                // The lambda holds the position from this bind.
                lastClickedPosition = position
                // Clicking the tile that is already selected calls no listener; the listener does
                // not move the selection itself.
                if (position != selectedPosition) {
                    itemSelectListener?.onItemSelected(item.id, position, item.resourceUrl, item.isVip)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is a dot row; every other type gets a resource tile.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_resource_divide_dot, parent, false)
            val viewHolder = DotViewHolder(view)
            // Dot rows store their holder as the view tag and have no click handler.
            viewHolder.itemView.tag = viewHolder
            viewHolder.itemView.setOnClickListener(null)
            return viewHolder
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_square_resouce, parent, false)
        return ResourceViewHolder(view)
    }

    /**
     * The whole row view is the click target.
     */
    class ResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val resourceView: RectResourceItemView = itemView.findViewById(R.id.iv_icon)
        val vipTagView: ImageView = itemView.findViewById(R.id.img_vip_tag)
        val clickTarget: View = itemView
    }

    class DotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dotView: View = itemView.findViewById(R.id.v_dot)
    }
}
