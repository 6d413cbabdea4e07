/*
 * Reuses RectResourceAdapter with darkMode always on, its own layout for resource tiles, and a
 * two-color palette. Dot rows are built the same way as in the parent.
 */
package app.rect

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.cartoon.R

class TimeMachineAdapter(context: Context, bitmap: Bitmap?, showVipTag: Boolean) :
    RectResourceAdapter(context, bitmap, true, showVipTag) {

    /**
     * Only the resource layout differs from the parent; types other than 1 get it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_square_resource_divide_dot, parent, false)
            val viewHolder = DotViewHolder(view)
            viewHolder.itemView.tag = viewHolder
            viewHolder.itemView.setOnClickListener(null)
            return viewHolder
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_resouce_time_machine, parent, false)
        return ResourceViewHolder(view)
    }

    private val timeMachineColors by lazy {
        arrayListOf(
            R.color.white,
            R.color.color_D53425
        )
    }

    /**
     * Changes what getCurrentColorResId wraps over; for example, colorPickIndex 3 gives 3 % 2 = 1,
     * which is color_D53425. Binding reads the colorResIds field, which this does not change.
     */
    override fun getColorResIds(): ArrayList<Int> = timeMachineColors
}
