/*
 * Routes a click to one of three targets chosen by the integer kind. Kind 0 forwards to the debug
 * video ad activity's callback. Kind 1 moves the selection in a resource list and requests a theme
 * download. Any other kind dismisses a dislike dialog and then confirms. The target is cast
 * without a check, so it must match the kind.
 */
package app.ads.debug

import android.view.View
import app.edit.atmosphere.DownloadCallback
import app.edit.atmosphere.ResourceAdapter
import app.rating2.DislikeDialog
import app.resource.ResourceUtils
import app.themestore.ThemeItem
import com.base.adlib.debug.AdDebugVideoAdActivity

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> with(target as AdDebugVideoAdActivity) {
                adCallback?.onClick()
            }

            1 -> with(target as ResourceAdapter) {
                val holder = view?.tag as ResourceAdapter.ResourceViewHolder
                // The old row is redrawn before the selection moves, so its highlight clears.
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition)
                }
                selectedPosition = holder.adapterPosition
                val position = holder.adapterPosition
                // Row 0 dismisses through the listener. -1 does nothing. Other rows request a
                // ThemeItem's resource, and the position is passed so the callback can refresh
                // that row.
                when (selectedPosition) {
                    0 -> {
                        listener?.onDismiss()
                        notifyItemChanged(position)
                    }

                    -1 -> {
                    }

                    else -> {
                        val item = items[selectedPosition]
                        if (item is ThemeItem) {
                            ResourceUtils.requestResource(
                                item.id,
                                DownloadCallback(item, this, position),
                            )
                        }
                    }
                }
            }

            else -> with(target as DislikeDialog) {
                dismiss()
                listener.onConfirm()
            }
        }
    }
}
