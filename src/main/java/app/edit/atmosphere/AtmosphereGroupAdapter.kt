/*
 * Shows theme categories as a strip of text titles with at most one highlighted. Every row shares
 * one ClickHandler in mode 0, which updates selectedIndex, rebinds the old and new rows and
 * notifies listener. onBindViewHolder then colours the selected title with the colour resource ID
 * at the same index in colorIndices and every other title with a fixed translucent white.
 */
package app.edit.atmosphere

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

class AtmosphereGroupAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val groups = mutableListOf<ThemeCategory>()
    /**
     * -1 means no title is selected; any other value must be a valid index into both groups and
     * colorIndices when that row is bound.
     */
    var selectedIndex = -1
    var pendingPosition = 0
    val colorIndices: MutableList<Int> = mutableListOf()
    var listener: OnGroupSelectListener? = null

    // Counts the categories as the panel fills the strip, to cycle through the colours.
    var colorPickIndex = 0

    /**
     * Nine colour resource IDs, the same list that ResourceAdapter cycles through.
     */
    val colors by lazy {
        listOf(
            R.color.white, R.color.color_A12CEF,
            R.color.color_2E7AFF, R.color.color_00C4DD,
            R.color.color_2DBB33, R.color.color_C5B200,
            R.color.color_DE7400, R.color.color_D53425,
            R.color.color_D131AC
        )
    }

    private val itemClickListener = ClickHandler(this, 0)

    override fun getItemCount() = groups.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupHolder = holder as GroupViewHolder
        val group = groups[position]
        groupHolder.titleView.text = group.name
        if (selectedIndex == position) {
            groupHolder.titleView.setTextColor(
                ContextCompat.getColor(context, colorIndices[position])
            )
        } else {
            groupHolder.titleView.setTextColor(Color.parseColor("#99FFFFFF"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_atmosphere_resource, parent, false)
        return GroupViewHolder(view).apply {
            // The holder is stored as the view's tag so that ClickHandler can get the tapped
            // position back from the clicked view alone.
            itemView.tag = this
            itemView.setOnClickListener(itemClickListener)
        }
    }

    interface OnGroupSelectListener {
        fun onGroupSelected(group: ThemeCategory, position: Int)
    }

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }
}
