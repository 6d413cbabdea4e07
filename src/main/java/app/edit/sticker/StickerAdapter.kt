/*
 * Binds the horizontal strip of sticker categories. Each ThemeCategory becomes a circle-cropped
 * thumbnail, and the row at selectedIndex gets a stroked circle background. items and
 * selectedIndex are set by the owner and take effect on its next notify call. Every row shares one
 * ActionClickListener and carries its own holder as the itemView tag.
 */
package app.edit.sticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.themestore.ThemeCategory
import app.adjust.ActionClickListener
import com.bumptech.glide.Glide
import com.telnovan.cam.cartoon.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class StickerAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * -1 matches no position, so no row is highlighted until the owner sets an index.
     */
    var selectedIndex = -1
    val items = mutableListOf<ThemeCategory>()
    var listener: OnStickerClickListener? = null
    /**
     * Built once and shared by every bind: a circle crop, with color_0 shown while an image loads.
     */
    private val requestOptions: RequestOptions = RequestOptions.bitmapTransform(CircleCrop()).apply {
        placeholder(R.mipmap.color_0)
    }
    private val clickListener = ActionClickListener(this, 1)

    interface OnStickerClickListener {
        fun onItemClick(item: ThemeCategory, index: Int)
    }

    class StickerViewHolder(itemView: View) : ViewHolder(itemView) {
        private val iconView: ImageView
        val icon: ImageView
            get() = iconView

        init {
            iconView = itemView.findViewById(R.id.iv_icon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_resource, parent, false)
        val stickerViewHolder = StickerViewHolder(inflate)
        // The holder is stored as the view's tag so that code holding only the clicked view can
        // get back to it.
        stickerViewHolder.itemView.tag = stickerViewHolder
        stickerViewHolder.itemView.setOnClickListener(clickListener)
        return stickerViewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val theme = items[position]
        // An empty URL means the bundled drawable in thumbnailIconRes is loaded; any other value
        // is loaded by Glide from the string.
        if (theme.thumbnailIconUrl.isEmpty()) {
            Glide.with(context)
                .load(theme.thumbnailIconRes)
                .apply(requestOptions)
                .into((holder as StickerViewHolder).icon)
        } else {
            Glide.with(context)
                .load(theme.thumbnailIconUrl)
                .apply(requestOptions)
                .into((holder as StickerViewHolder).icon)
        }
        // Both branches set the background because holders are recycled; without the else branch,
        // a reused row would keep the stroke of an earlier selection.
        if (selectedIndex == position) {
            holder.itemView.setBackgroundResource(R.drawable.bg_circle_stroke_black_and_white_2dp)
        } else {
            holder.itemView.background = null
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
