/*
 * Shows a list of FunctionItem entries as rows with a title, an icon and a dot marker that appears
 * when the item's setting flag is true. Every row made in onCreateViewHolder shares one click
 * listener built from this adapter, and keeps its own holder in the view tag so the clicked row
 * can be traced back to its holder. The items list is read directly on bind, so assigning a new
 * list needs a matching notify call before rows change.
 */
package app.function

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adjust.ToolClickListener
import com.telnovan.cam.cartoon.R
import ui.menu.FunctionItem

class EditFunctionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnItemClickListener? = null
    var items: List<FunctionItem> = arrayListOf()
    /**
     * A single listener object serves every row instead of one per row.
     */
    private val itemClickListener: View.OnClickListener =
        ToolClickListener(this, 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_edit_function, parent, false)
        val viewHolder = FunctionViewHolder(inflate)
        // Storing the holder in the tag lets the shared listener get from the clicked view back to
        // its holder and adapter position.
        viewHolder.itemView.tag = viewHolder
        viewHolder.itemView.setOnClickListener(itemClickListener)

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FunctionViewHolder.
        val functionViewHolder = viewHolder as FunctionViewHolder
        val item = items[position]
        functionViewHolder.titleView.setText(item.title)
        functionViewHolder.iconView.setImageResource(item.icon)
        if (item.setting) {
            functionViewHolder.dotView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so rows with and without the dot
            // line up the same.
            functionViewHolder.dotView.visibility = View.INVISIBLE
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: FunctionItem, position: Int)
    }

    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val iconView: ImageView
        val dotView: ImageView

        init {
            titleView = itemView.findViewById<View>(R.id.tv_title) as TextView
            iconView = itemView.findViewById<View>(R.id.iv_icon) as ImageView
            dotView = itemView.findViewById<View>(R.id.iv_dot) as ImageView
        }
    }
}
