/*
 * Binds a mixed list where ThemeItem entries become resource tiles and every other entry becomes a
 * colored divider dot, with colorResIds giving each row's color at the same index. Selection,
 * download progress and VIP-badge visibility live in adapter fields. updateSelection and
 * updateProgress change those fields and call notifyItemChanged, and the next bind redraws the row
 * from them.
 */
package rect.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.color.ColorResolver
import app.context.AppContext
import app.subscribe.SubscribeLauncher
import app.themestore.ThemeItem
import com.bumptech.glide.Glide
import com.telnovan.cam.cartoon.R
import com.telnovan.cam.widget.rect.RectResourceItemView
import java.util.concurrent.ConcurrentHashMap

/**
 * bitmap is drawn only on the tile whose item id is -1, invert swaps icon and text colors, and
 * showVipTag can hide the VIP badge. Nothing in this class fills items, colorResIds or
 * itemPositions, so callers must keep them consistent by index.
 */
open class RectResourceAdapter(
    val context: Context,
    val bitmap: Bitmap?,
    val invert: Boolean = false,
    val showVipTag: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** 数据源：ThemeItem 为资源项，其余为分割点 */
    val items: MutableList<Any> = mutableListOf()

    /** 每个位置对应的颜色资源 */
    val colorResIds: MutableList<Int> = mutableListOf()

    /** itemId -> adapter 位置 */
    var itemPositions: HashMap<Int, Int> = hashMapOf()

    /** 进度映射（itemId -> progress） */
    var progressByItem: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()

    /** 当前被选中 item 的 adapter 位置 */
    var selectedPosition: Int = -1

    @Volatile
    var lastClickedPosition: Int = -1

    /** 是否 VIP 用户 */
    var vipUser: Boolean = SubscribeLauncher.isSubscribed()

    /** 隐藏 item 的 VIP 标签（itemId -> bool） */
    var hiddenItems: ConcurrentHashMap<Int, Boolean> = ConcurrentHashMap()

    /**
     * Taken modulo the list size in currentColorRes, so it may keep growing: with the nine default
     * colors, 10 picks index 1. It must not go negative, because Kotlin's % keeps the sign.
     */
    var colorPickIndex = 0

    /** 默认颜色列表 */
    val colors = lazy {
        arrayListOf(
            *arrayOf(
                R.color.white,
                R.color.color_A12CEF,
                R.color.color_2E7AFF,
                R.color.color_00C4DD,
                R.color.color_2DBB33,
                R.color.color_C5B200,
                R.color.color_DE7400,
                R.color.color_D53425,
                R.color.color_D131AC,
            )
        )
    }

    /**
     * Called only for taps on a position other than selectedPosition; when null, taps just update
     * lastClickedPosition.
     */
    var listener: SelectionListener? = null

    fun currentColorRes(): Int = getColorList()[colorPickIndex % getColorList().size]

    /** 获取颜色列表（可被子类覆盖） */
    open fun getColorList(): ArrayList<Int> = colors.value

    /** 更新选中状态 */
    fun updateSelection(lastPosition: Int, position: Int) {
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition)
        }
        // notifyItemChanged only schedules a rebind for a later layout pass, so setting
        // selectedPosition afterwards still lets both rows bind with the new value.
        notifyItemChanged(position)
        selectedPosition = position
    }

    /** 更新进度 */
    fun updateProgress(itemId: Int, progress: Int) {
        // Stored even when the item has no known position, so it applies once that row binds; e.g.
        // updateProgress(7, 40) with itemPositions[7] = 3 redraws row 3 at 40.
        progressByItem[itemId] = progress
        val position = itemPositions[itemId]
        if (position != null) {
            notifyItemChanged(position)
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder tests for exactly 1, so these two values must stay in step with it.
        return if (items[position] is ThemeItem) 0 else 1
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val selectedState = RectResourceItemView.ItemState.SELECTED
        val idleState = RectResourceItemView.ItemState.IDLE

        if (holder is DotHolder) {
            holder.dotView.setBackgroundColor(
                ContextCompat.getColor(
                    AppContext.get(),
                    colorResIds[position]
                )
            )
            return
        }

        if (holder is ResourceHolder) {
            // Only view type 0 gets a ResourceHolder, and getItemViewType gives 0 only to
            // ThemeItem entries.
            val item = items[position] as ThemeItem

            // Item id -1 gets a special tile: the supplied bitmap instead of a thumbnail, a white
            // background, no VIP badge and no progress state.
            if (item.id == -1) {
                val colorRes = when {
                    !invert -> R.color.white
                    else -> R.color.black
                }
                // Always opposite to colorRes: invert false gives white then black, and invert
                // true gives black then white.
                val colorRes1 = if (invert) {
                    R.color.white
                } else {
                    R.color.black
                }

                holder.container.setBackgroundColor(
                    ColorResolver.getColor(
                        this,
                        R.color.white
                    )
                )

                holder.resourceView.setItemName(item.name)
                holder.resourceView.setColors(colorRes, colorRes1)

                if (bitmap != null) {
                    Glide.with(context)
                        .load(bitmap)
                        .centerCrop()
                        .into(holder.resourceView)
                }

                holder.vipTag.visibility = View.GONE

                if (position == selectedPosition) {
                    holder.resourceView.setState(selectedState)
                } else {
                    holder.resourceView.setState(idleState)
                }
            } else {
                // The row color goes on the icon and white on the text, and invert swaps them;
                // e.g. color_2E7AFF at this position with invert true gives a white icon and
                // color_2E7AFF text.
                val iconColorRes = if (invert) {

                    R.color.white
                } else {
                    colorResIds[position]
                }
                val textColorRes = if (invert) {
                    colorResIds[position]
                } else {
                    R.color.white
                }

                holder.container.setBackgroundColor(
                    ColorResolver.getColor(
                        this,
                        colorResIds[position]
                    )
                )

                Glide.with(context).load(item.thumbnailIconUrl).into(holder.resourceView)
                holder.resourceView.setItemName(item.name)
                holder.resourceView.setColors(iconColorRes, textColorRes)

                // When progress is stored, the VIP badge shows only for a VIP item to a
                // non-subscribed user, with showVipTag on and the item not marked in hiddenItems.
                val progress = progressByItem[item.id]
                if (progress != null) {
                    if (!vipUser && item.isVip) {
                        holder.vipTag.visibility = if (showVipTag) View.VISIBLE else View.GONE

                        if (hiddenItems[item.id] == true) {
                            holder.vipTag.visibility = View.GONE
                        }
                    } else {
                        holder.vipTag.visibility = View.GONE
                    }

                    // Any value but 100 shows the progress state; 100 deletes the entry, so the
                    // check below sees null and the tile drops to selected or idle in this same
                    // bind.
                    if (progress != 100) {
                        holder.resourceView.setState(RectResourceItemView.ItemState.PROGRESS)
                        holder.resourceView.setCurrentProgress(progress)
                    } else {
                        progressByItem.remove(item.id)
                    }
                }

                // Reads the map again so that a download just finished at 100 counts as having no
                // progress.
                if (progressByItem[item.id] == null) {
                    if (position == selectedPosition) {
                        // Same badge rule as in the idle branch below; only the state given to
                        // setState differs.
                        if (!vipUser && item.isVip) {

                            holder.vipTag.visibility = if (showVipTag) View.VISIBLE else View.GONE

                            if (hiddenItems[item.id] == true) {
                                holder.vipTag.visibility = View.GONE
                            }
                        } else {
                            holder.vipTag.visibility = View.GONE
                        }

                        holder.resourceView.setState(selectedState)
                    } else {
                        if (!vipUser && item.isVip) {
                            holder.vipTag.visibility = if (showVipTag) View.VISIBLE else View.GONE

                            if (hiddenItems[item.id] == true) {
                                holder.vipTag.visibility = View.GONE
                            }
                        } else {
                            holder.vipTag.visibility = View.GONE
                        }

                        holder.resourceView.setState(idleState)
                    }
                }
            }

            // Replaced on every bind, so the listener holds the position and item from the latest
            // bind.
            holder.container.setOnClickListener(
                ItemClickListener(
                    this,
                    position,
                    item
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_square_resource_divide_dot, parent, false)
            return DotHolder(view).also {
                it.itemView.tag = it
                it.itemView.setOnClickListener(null)
            }
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_square_resouce, parent, false)
            return ResourceHolder(view)
        }
    }

    /** 资源 item ViewHolder */
    class ResourceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val resourceView: RectResourceItemView = itemView.findViewById(R.id.iv_icon)
        val vipTag: ImageView = itemView.findViewById(R.id.img_vip_tag)
        /**
         * The whole row view, so the background color and clicks cover the full row.
         */
        val container: View = itemView
    }

    /** 颜色分割 item ViewHolder */
    class DotHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dotView: View = itemView.findViewById(R.id.v_dot)
    }

    /** 选中监听回调 */
    interface SelectionListener {
        fun onItemSelected(itemId: Int, position: Int, resourceUrl: String, isVip: Boolean)
    }
}
