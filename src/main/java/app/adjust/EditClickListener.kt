/*
 * Dispatches a click by type code to one of three owners. Type 0 makes an AdjustFragment clear its
 * editor canvas and then remove its unadjusted elements. Type 1 makes a FilterFragment either open
 * the subscription screen for a locked filter or close the filter panel. Any other type makes a
 * GroupAdapter reset its listener and download the sticker at the clicked position.
 */
package app.adjust

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stats.EnterReporter
import app.edit.sticker.GroupAdapter
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.edit.view.EditActivity
import filter.FilterFragment
import filter.FilterViewModel
import jp.co.cyberagent.android.context.elements.LookupElement

class EditClickListener(val owner: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val adjustFragment = owner as AdjustFragment?
                adjustFragment!!.editor.clearCanvas()
                adjustFragment.removeUnadjustedElements()
            }
            1 -> {
                val filterFragment = owner as FilterFragment?
                if (filterFragment!!.waitingForVip && !EditActivity.isUnlocked) {
                    val lookup = filterFragment.lookup!!
                    val selected = (filterFragment.viewModel!! as FilterViewModel).selectedElements
                        .firstOrNull() as LookupElement?
                    val lookupName = lookup.stripTagPrefix(selected?.tag ?: "")
                    SubscribeLauncher.launchSubscribe(
                        filterFragment.requireContext(),
                        EnterReporter.EnterType.EditFilter,
                        resourceId = lookupName
                    )
                } else {
                    // The shared unlock flag is cleared before closing. The next pending paid
                    // filter therefore takes the subscribe branch again.
                    EditActivity.isUnlocked = false
                    filterFragment.closeFilter()
                }
            }
            else -> {
                val adapter = owner as GroupAdapter?
                if (adapter!!.listener != null) {
                    adapter.listener!!.onReset()
                }
                adapter.selectedPosition =
                    (v.tag as GroupAdapter.StickerViewHolder).adapterPosition
                if (adapter.selectedPosition != RecyclerView.NO_POSITION) {
                    adapter.downloadSticker(adapter.selectedPosition)
                }
            }
        }
    }
}
