/*
 * Handles taps on ColorAdapter rows: it reports a cleared selection first, then selects the tapped
 * row, redraws all rows and reports the chosen scene.
 */
package app.scene

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(private val adapter: ColorAdapter): View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listener?.onSelectionCleared()
        // 获取被点击的项位置
        val newPosition = (v.getTag() as ColorAdapter.ColorViewHolder).getAdapterPosition()
        // 更新选中位置
        adapter.selectedPosition = newPosition
        adapter.notifyDataSetChanged()
        // 触发回调
        if (adapter.selectedPosition != RecyclerView.NO_POSITION) {
            // Reached only when getAdapterPosition gave a real position; it returns NO_POSITION if
            // the holder is unbound or a layout is pending, and then only onSelectionCleared
            // fires.
            val selectedItem = adapter.items[adapter.selectedPosition]
            adapter.listener?.onColorSelected(selectedItem, adapter. selectedPosition)
        }
    }
}
