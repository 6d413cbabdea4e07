/*
 * Handles clicks for three owners chosen by type code. Type 0 switches the AdjustFragment's seek
 * bar to type 0 and selects the sharpen adjustment. Type 1 forwards the clicked
 * EditFunctionAdapter item and its position to the adapter's listener. Any other type selects tab
 * 0 of an EditAreaSelectView, but only while that view accepts clicks.
 */
package app.adjust

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telnovan.cam.R
import com.telnovan.cam.widget.CustomSeekBar
import com.telnovan.cam.widget.EditAreaSelectView
import app.editfunction.EditFunctionAdapter
import editing.Adjustment

class ToolClickListener(val owner: Any?, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val adjustFragment = owner as AdjustFragment?
                (adjustFragment!!.findViewCached(R.id.seek_bar) as CustomSeekBar).setType(
                    0
                )
                adjustFragment.selectAdjustType(Adjustment.SHARPEN)
            }
            1 -> {
                val functionAdapter = owner as EditFunctionAdapter?
                val position = (v.tag as RecyclerView.ViewHolder).adapterPosition
                // Clicks on a holder that is no longer bound report NO_POSITION and are ignored,
                // so the items list is never indexed with -1.
                if (position != RecyclerView.NO_POSITION) {
                    val item = functionAdapter!!.items[position]
                    if (functionAdapter.listener != null) {
                        functionAdapter.listener!!.onItemClick(item, position)
                    }
                }
            }
            else -> {
                val editAreaSelectView = owner as EditAreaSelectView?
                if (editAreaSelectView!!.canClick) {
                    editAreaSelectView.selectTab(0, true)
                }
            }
        }
    }
}
