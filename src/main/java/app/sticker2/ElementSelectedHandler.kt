/*
 * Runs once a sticker element has been placed, ignoring the RectF it receives: it makes the tag
 * current, selects the cosplay layer, marks the element added and selected, refreshes the sticker
 * menu item, then closes the progress dialog.
 */
package app.sticker2

import android.graphics.RectF
import com.telnovan.cam.cartoon.R

/**
 * 元素选中后的处理
 */
internal class ElementSelectedHandler(
    private val fragment: StickerFragment,
    private val tag: String
) : (RectF) -> Unit {

    override fun invoke(p1: RectF) {
        fragment.editSession.setCurrentTag(tag)
        fragment.editSession.layerSelection.select("layer_cosplay")
        fragment.editActivity?.onElementAdded()
        fragment.editActivity?.selectElement(tag, true)
        fragment.editActivity?.setItemChecked(
            fragment.getString(R.string.edit_sticker),
            fragment.editSession.operationCounter.get() > 0
        )
        fragment.editActivity?.dismissProgressDialog()
    }
}
