/*
 * Shows scene resources as round thumbnails in a RecyclerView and tracks one selected position.
 * Each view holder is stored as its item view's tag, and all rows share one ItemClickListener,
 * which reads the holder back from the tag to find the tapped position, updates selectedPosition
 * and calls the ColorSelectListener. Binding shows the indicator only on the selected row.
 */
package app.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telnovan.cam.cartoon.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.resource2.SceneResource

class ColorAdapter(val context: Context) :
    RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    interface ColorSelectListener {
        fun onColorSelected(scene: SceneResource, position: Int)

        fun onSelectionCleared()
    }

    val items = mutableListOf<SceneResource>()

    /**
     * The circle crop and placeholder apply to both the scene bitmap and the fallback image.
     */
    val requestOptions = RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.mipmap.color_0)

    /**
     * NO_POSITION means nothing is selected, so no row shows the indicator.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    // 监听器
    var listener: ColorSelectListener? = null

    val clickListener = ItemClickListener(this)

    /**
     * 清除选中状态
     */
    fun clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_colors_and_gradients, parent, false)
        val holder = ColorViewHolder(view)
        // The holder is kept as the tag so the shared click listener can read its adapter
        // position.
        holder.itemView.setTag(holder)
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {


        val bgMask = items[position].sceneInfo

        val sceneBitmap = bgMask?.bgBitmap
        if(sceneBitmap != null) {
            Glide.with(context).asBitmap().load(sceneBitmap).apply(requestOptions).into(holder.icon)
        } else {
            // Items with no scene info or no background bitmap show the placeholder image instead.
            Glide.with(context).load(R.mipmap.color_0).apply(requestOptions).into(holder.icon)
        }

        // 根据选中状态显示/隐藏指示器
        val isSelected = selectedPosition == position
        holder.selectIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = items.size

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
    }
}
