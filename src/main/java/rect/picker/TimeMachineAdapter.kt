/*
 * Variant of RectResourceAdapter that is always built with invert set, so ordinary tiles get white
 * icons with row-colored text. It changes only the color cycle and the tile layout. Binding,
 * selection and progress all come from the base class.
 */
package rect.picker

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.cartoon.R

class TimeMachineAdapter(
    context: Context,
    bitmap: Bitmap?,
    showVipTag: Boolean
) : RectResourceAdapter(context, bitmap, true, showVipTag) {

    /**
     * currentColorRes alternates through this two-entry cycle: an even colorPickIndex gives white
     * and an odd one the second color (3 % 2 = 1).
     */
    val timeColors = lazy {
        arrayListOf(
            *arrayOf(
                R.color.white,
                R.color.color_D53425
            )
        )
    }

    /**
     * currentColorRes reads the list through this override, so it cycles over timeColors instead
     * of the base list.
     */
    override fun getColorList(): ArrayList<Int> {
        return timeColors.value
    }

    /**
     * Same as the base version except for the tile layout; viewType 1 still means a divider.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_square_resource_divide_dot, parent, false)
            return DotHolder(view).also {
                it.itemView.tag = it
                it.itemView.setOnClickListener(null)
            }
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_square_resouce_time_machine, parent, false)
            return ResourceHolder(view)
        }
    }
}
