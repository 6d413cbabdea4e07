/*
 * Shows FunctionItem entries as rows with a title, an icon and a dot, and forwards row clicks to
 * an optional OnItemClickListener. Each holder is stored as its itemView's tag, so one shared
 * clickListener can find the clicked row's current position.
 */
package app.editfunction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.cartoon.R
import ui.menu.FunctionItem

class EditFunctionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning or changing items does not notify the adapter itself; a notify call is needed for
     * the list to redraw.
     */
    var items: MutableList<FunctionItem> = ArrayList()
    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewHolder = (holder as EditItemViewHolder)
        viewHolder.titleView.text = item.title
        viewHolder.iconView.setImageResource(item.icon)
        if (item.isSetting) {
            viewHolder.dotView.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the dot's space in the row layout.
            viewHolder.dotView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_edit_function, parent, false)
        val viewHolder = EditItemViewHolder(inflate)
        viewHolder.itemView.tag = viewHolder
        viewHolder.itemView.setOnClickListener(clickListener)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Initialised during construction, so it is set before RecyclerView first calls
     * onCreateViewHolder. NO_POSITION occurs for a removed row or a pending layout, and that click
     * is ignored.
     */
    val clickListener: View.OnClickListener = View.OnClickListener { v: View ->
        val holder = v.tag as EditItemViewHolder
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return@OnClickListener
        listener?.onItemClick(items[position], position)
    }

    class EditItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val dotView: ImageView = itemView.findViewById(R.id.iv_dot)
    }

    interface OnItemClickListener {
        fun onItemClick(i: FunctionItem, position: Int)
    }
}
