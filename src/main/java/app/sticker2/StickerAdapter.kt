/*
 * Adapter for the category strip. Each ThemeCategory is shown as an icon loaded with Glide, and
 * the row at selectedPosition gets a circular stroke background. Every row shares one
 * ActionClickListener, and each row's view keeps its holder in its tag. Callers set
 * selectedPosition and call notifyDataSetChanged themselves; the adapter never changes the
 * selection.
 */
package app.sticker2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adjust.ActionClickListener
import app.imageoptions.ImageOptions
import app.imagetransform.IconTransformation
import app.themestore.ThemeCategory
import com.bumptech.glide.Glide
import com.telnovan.cam.cartoon.R

internal class StickerAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same request options are applied to every icon, with the icon transformation and
     * R.mipmap.color_0 as the default image.
     */
    val requestOptions =
        ImageOptions.withTransformation(IconTransformation()).apply { defaultImage(R.mipmap.color_0) }

    val items = ArrayList<ThemeCategory>()

    var listener: ItemSelectListener? = null

    /**
     * One listener object handles clicks for all rows rather than one listener per holder.
     */
    val clickListener = ActionClickListener(this, 1)

    /**
     * A value of -1 matches no adapter position, so no row is highlighted until a caller sets it.
     */
    var selectedPosition = -1;

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StickerViewHolder
        val item = items[position]
        // An empty thumbnailIconUrl means the category uses a bundled icon resource; any other
        // value is loaded as a URL.
        if (item.thumbnailIconUrl.isEmpty()) {
            Glide.with(context).load(item.thumbnailIconRes).apply(requestOptions)
                .into(holder.iconView)

        } else {
            Glide.with(context).load(item.thumbnailIconUrl).apply(requestOptions)
                .into(holder.iconView)
        }

        // The background has to be cleared in the else branch. Holders are recycled, so a row
        // would otherwise keep the highlight left over from the row it showed before.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.bg_circle_stroke_black_and_white_2dp)
        } else {
            holder.itemView.background = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_sticker_resource, parent, false
        )
        return StickerViewHolder(view).apply {
            // The holder is stored in the view's tag so that the shared click listener gets the
            // view, and through it the holder.
            itemView.tag = this
            itemView.setOnClickListener(clickListener)
        }
    }

    class StickerViewHolder(totalView: View) : RecyclerView.ViewHolder(totalView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    }

    /**
     * 点击分组
     */
    interface ItemSelectListener {

        fun onItemSelected(item: ThemeCategory, position: Int)
    }

}
