package app.prisma

import androidx.lifecycle.Observer
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.edit.view.EditActivity
import executor.AppExecutor
import filter.ImageEvent

/**
 * Follows the canvas renders of the painting panel (type 1). After a frame is drawn the selection
 * is rebuilt from the layers; a VIP painting previewed by a non-subscriber is removed on the frame
 * after it was drawn.
 */
class ResultObserver(private val fragment: PrismaFragment, private val type: Int) : Observer<ImageEvent> {
    override fun onChanged(value: ImageEvent) {
        if (value !is ImageEvent.Rendered) return
        if (fragment.viewModel.selectedElements.isNotEmpty()) {
            fragment.viewModel.selectedElements.clear()
            fragment.refreshFilterState()
            if (!SubscribeLauncher.isSubscribed() && fragment.pendingVip) {
                fragment.pendingVip = false
                fragment.prismaController.clearLayerElements(fragment.viewModel.filterType.toString())
                AppExecutor.post {
                    (fragment.activity as EditActivity?)?.hideSubscribeBlur()
                }
            }
        }
        // A rebuilt canvas resyncs even when nothing was selected.
        if (value.restart) {
            fragment.refreshFilterState()
        }
    }
}

/**
 * Subscribing (type 1) drops the list's VIP badges; while a VIP painting is previewed, the canvas
 * is drawn again, and the render then finds a subscribed user and keeps the painting.
 */
class SubscribeObserver(private val fragment: PrismaFragment, private val type: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.helper.setEditMode(value)
        if (value) {
            fragment.prismaController.imageManager.requestRender()
        }
    }
}

/**
 * Follows the scope chosen in EditAreaSelectView (ArtSession.layerQueue) for the painting panel.
 */
class LayerObserver(private val fragment: PrismaFragment) : Observer<editing.SubjectType> {
    override fun onChanged(value: editing.SubjectType) {
        if (fragment.viewModel.filterType != value) {
            fragment.viewModel.filterType = value
            if (!fragment.isHidden) {
                fragment.refreshFilterState()
            }
        }
    }
}
