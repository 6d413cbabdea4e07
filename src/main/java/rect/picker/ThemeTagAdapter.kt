/*
 * Adapter for the group tags. Each row shows a group's name, coloured with that group's entry in
 * colors when selected and with a fixed colour otherwise. groups and colors are parallel lists
 * filled by ThemeStoreBinder. selectPosition rebinds the old and new rows, and taps are reported
 * to tagClickListener.
 */
package rect.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.themestore.ThemeCategory
import app.color.ColorResolver
import com.telnovan.cam.cartoon.R

class ThemeTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val groups = mutableListOf<ThemeCategory>()
    val colors = mutableListOf<Int>()
    /**
     * The eight colours that ThemeStoreBinder cycles through when it fills colors.
     */
    val colorResIds by lazy {
        arrayListOf(
            R.color.color_A12CEF, R.color.color_2E7AFF,
            R.color.color_00C4DD, R.color.color_2DBB33,
            R.color.color_C5B200, R.color.color_DE7400,
            R.color.color_D53425, R.color.color_D131AC
        )
    }
    /**
     * -1 means no tag is selected.
     */
    var selectedPosition: Int = -1
    var colorPickIndex = 0
    var tagClickListener: TagClickListener? = null

    fun selectPosition(index: Int) {
        val prePosition = selectedPosition
        if (prePosition != -1) {
            notifyItemChanged(prePosition)
        }
        notifyItemChanged(index)
        selectedPosition = index
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context).inflate(R.layout.item_square_group, parent, false)
        val viewHolder = TagViewHolder(binding)
        // The view keeps its holder in tag, so a tap reads the holder's current adapterPosition
        // rather than the position at creation time, which changes as holders are reused.
        binding.tag = viewHolder
        binding.setOnClickListener {
            val position = (it.tag as RecyclerView.ViewHolder).adapterPosition
            // Passes the tapped position first and the previously selected one second; the adapter
            // does not change selectedPosition itself, so selection is left to the listener.
            tagClickListener?.onTagSelected(position, selectedPosition)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TagViewHolder
        holder.tagText.text = groups[position].name
        if (selectedPosition == position) {
            holder.tagText.setTextColor(ColorResolver.getColor(this, colors[position]))
        } else {
            holder.tagText.setTextColor(ColorResolver.getColor(this, R.color.color_66FFFFFF))
        }
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagText: TextView = itemView.findViewById(R.id.tv_tag)
    }

    interface TagClickListener {
        fun onTagSelected(group: Int, item: Int)
    }
}
