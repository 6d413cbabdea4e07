/*
 * Adapter for the category strip, with one text row per ThemeCategory. Only the row at
 * selectedPosition is drawn in its own color from colorIds; every other row uses one shared color.
 * ThemeStoreController fills items and colorIds in step, and selection changes go through
 * selectPosition.
 */
package app.rect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.color.ColorResolver
import app.rating2.ClickHandler
import app.themestore.ThemeCategory
import com.telnovan.cam.cartoon.R

class ThemeGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * items and colorIds are indexed together, and the bind step reads colorIds[position] for the
     * selected row, so both lists need the same length.
     */
    val items: MutableList<ThemeCategory> = arrayListOf()
    var colorPickIndex = 0
    val colorIds: MutableList<Int> = arrayListOf()
    /**
     * -1 means no row is selected.
     */
    var selectedPosition = -1
    val colors by lazy {
        arrayListOf(
            R.color.color_A12CEF,
            R.color.color_2E7AFF,
            R.color.color_00C4DD,
            R.color.color_2DBB33,
            R.color.color_C5B200,
            R.color.color_DE7400,
            R.color.color_D53425,
            R.color.color_D131AC,
        )
    }

    class ThemeTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagText: TextView = itemView.findViewById(R.id.tv_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_square_group, parent, false)
        val holder = ThemeTagViewHolder(view)
        // The holder is stored on the row's tag, and one ClickHandler built with this adapter and
        // 1 handles the row's clicks.
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener(ClickHandler(this, 1))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ThemeTagViewHolder
        holder.tagText.text = items[position].name
        if (position == selectedPosition) {
            val colorId = colorIds[position]
            holder.tagText.setTextColor(ColorResolver.getColor(this, colorId))
        } else {
            holder.tagText.setTextColor(ColorResolver.getColor(this, R.color.color_66FFFFFF))
        }
    }

    /**
     * Both rows are queued for rebinding before selectedPosition changes. The rebind runs on a
     * later layout pass, so it sees the new value and repaints the old row in the shared color.
     */
    fun selectPosition(newPosition: Int) {
        val lastSelected = selectedPosition
        if (lastSelected != -1) notifyItemChanged(lastSelected)
        notifyItemChanged(newPosition)
        selectedPosition = newPosition
    }

    override fun getItemCount(): Int = items.size

    interface ItemScrollListener {
        fun onScrollTo(itemPosition: Int, position: Int)
    }

    /**
     * ThemeStoreController sets this to a ScrollSyncCallback.
     */
    var listener: ItemScrollListener? = null
}
