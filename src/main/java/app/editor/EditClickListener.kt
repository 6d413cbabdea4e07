/*
 * One click listener class shared by several views, with behavior chosen by the type code. 0
 * switches the adjust screen to sharpening, 1 forwards a list item click to its adapter's
 * listener, and any other value moves the area selector. owner must be the class that matches the
 * type, or the cast throws ClassCastException.
 */
package app.editor

import adjust.AdjustType
import android.view.View
import com.telnovan.cam.R
import com.telnovan.cam.cutout.view.FunctionListAdapter
import com.telnovan.cam.widget.CustomSeekBar
import com.telnovan.cam.widget.EditAreaSelectView

/**
 * 按 type 分派不同视图的点击事件
 */
class EditClickListener(private val owner: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adjustFragment = owner as AdjustFragment
                (adjustFragment.findCachedViewById(R.id.seek_bar) as CustomSeekBar).setType(0)
                adjustFragment.selectType(AdjustType.SHARPEN)
                return
            }
            1 -> {
                val functionListAdapter = owner as FunctionListAdapter
                // The clicked view must carry its ViewHolder in its tag.
                val itemViewHolder = view.tag as FunctionListAdapter.ViewHolder
                val adapterPosition: Int = itemViewHolder.adapterPosition
                // -1 is the position a holder reports when it is not bound, so clicks during
                // removal or rebinding are dropped.
                if (adapterPosition != -1) {
                    val item = functionListAdapter.items[adapterPosition]
                    val itemClickListener = functionListAdapter.listener
                    itemClickListener?.onItemClick(item, adapterPosition)
                }
                return
            }
            else -> {
                val editAreaSelectView = owner as EditAreaSelectView
                // Clicks are ignored while canClick is false.
                if (editAreaSelectView.canClick) {
                    editAreaSelectView.transitionTo(1, true)
                }
                return
            }
        }
    }
}
