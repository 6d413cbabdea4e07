/*
 * Shows a row of theme category names; the selected name is tinted with its own color and the
 * others use translucent white. Callers fill the public items and colorIds lists, which must stay
 * index-aligned. Only the selected row reads colorIds. A tap moves selectedPosition, redraws the
 * previous and new rows, and then passes the tapped category to listener.
 */
package app.atmosphere

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.themestore.ThemeCategory
import com.telnovan.cam.cartoon.R

/**
 * 氛围
 */
class ColorTextAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder> () {

    var lastPosition: Int = 0
    val items = mutableListOf<ThemeCategory>()
    /**
     * -1 equals NO_POSITION, so the first tap has no previous row to redraw.
     */
    var selectedPosition = -1
    /**
     * Color resource ids, one per category at the same index; onBindViewHolder resolves them with
     * ContextCompat.
     */
    val colorIds = mutableListOf<Int>()

    /**
     * 颜色配置资源
     */
    private val palette = lazy {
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
    var listener: OnItemClickListener? = null

    // 点击切换选中项并通知监听器
    private val clickListener = View.OnClickListener { v ->
        val holder = v.tag as? TextViewHolder ?: return@OnClickListener
        val pos = holder.adapterPosition
        // Ignores repeat taps on the selected row, so listener sees only changes of selection.
        if (pos == RecyclerView.NO_POSITION || pos == selectedPosition) return@OnClickListener

        val prevPos = selectedPosition
        selectedPosition = pos
        if (prevPos != RecyclerView.NO_POSITION) {
            notifyItemChanged(prevPos)
        }
        notifyItemChanged(selectedPosition)
        // The listener runs after both redraws are queued, with the newly selected category and
        // its index.
        listener?.onItemClick(items[pos], pos)
    }

    interface OnItemClickListener {
        fun onItemClick(item: ThemeCategory, position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only TextViewHolder, so this cast matches every holder it
        // makes.
        holder as TextViewHolder
        val item = items[position]
        holder.textView.text = item.name

        if (selectedPosition == position) {
            holder.textView.setTextColor(ContextCompat.getColor(context, colorIds[position]))
        } else {
            // #99FFFFFF is white at alpha 0x99, about 60% opaque, which dims unselected names.
            holder.textView.setTextColor(Color.parseColor("#99FFFFFF"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_atmosphere_resource, parent, false)

        val viewHolder = TextViewHolder(view)
        // The tag lets clickListener get back to the holder, and from it the adapter position,
        // from the clicked view.
        viewHolder.itemView.tag = viewHolder
        viewHolder.itemView.setOnClickListener(clickListener)
        return viewHolder
    }

    class TextViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.tv_title)
    }
}
