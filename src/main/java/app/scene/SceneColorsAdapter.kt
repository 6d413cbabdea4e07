/*
 * Shows scene resources as thumbnails in a RecyclerView. Each item's sceneInfo.bgBitmap is loaded
 * through Glide, with the color_0 mipmap used when there is none. Selection is the single index
 * selectedPosition, where -1 means none, and only the selected row shows its select overlay. One
 * SceneColorsClickListener serves all rows: it finds the row through the holder stored in the item
 * view's tag, then updates selectedPosition and notifies listener.
 */
package app.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resource2.SceneResource
import com.telnovan.cam.cartoon.R

class SceneColorsAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val selectView: ImageView = itemView.findViewById(R.id.iv_select)
    }

    interface OnSceneItemListener {
        fun onItemSelected(sceneResource: SceneResource, position: Int)
        fun onSelectionCleared()
    }

    /**
     * Callers fill this list directly, and changing it does not notify the adapter, so a notify
     * call must follow any change.
     */
    val items = mutableListOf<SceneResource>()
    var selectedPosition = -1
    var listener: OnSceneItemListener? = null
    val requestOptions =
        v1.g_2.t(m1.k_2()).apply { i(R.mipmap.color_0) }

    private val clickListener: View.OnClickListener = SceneColorsClickListener(this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_colors_and_gradients, parent, false)
        val colorAndGradientViewHolder = ColorViewHolder(view)
        // The holder is stored as the view's tag so the shared click listener can read the adapter
        // position from the clicked view.
        colorAndGradientViewHolder.itemView.tag = colorAndGradientViewHolder
        colorAndGradientViewHolder.itemView.setOnClickListener(clickListener)
        return colorAndGradientViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colorAndGradientViewHolder = holder as ColorViewHolder
        val sceneResource = items[position]
        if (sceneResource.sceneInfo?.bgBitmap != null) {
            com.bumptech.glide.b_2.e(context).e().x(sceneResource.sceneInfo?.bgBitmap)
                .a(requestOptions)
                .w(colorAndGradientViewHolder.iconView)
        } else {
            com.bumptech.glide.b_2.e(context).m(R.mipmap.color_0)
                .a(requestOptions)
                .w(colorAndGradientViewHolder.iconView)
        }
        // Every bind sets the overlay visibility again, so a recycled view never keeps the overlay
        // of a previously selected row.
        if (this.selectedPosition == position) {
            colorAndGradientViewHolder.selectView.visibility = View.VISIBLE
        } else {
            colorAndGradientViewHolder.selectView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rebinds every row because the previously selected row is not tracked separately.
     */
    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }
}
