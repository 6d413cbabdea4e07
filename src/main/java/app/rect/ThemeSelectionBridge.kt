/*
 * Handles a pick in the resource list: the controller's callback, if set, is told first, and only
 * a pick with id -1 also moves the selection in both adapters.
 */
package app.rect

class ThemeSelectionBridge(
    private val controller: ThemeStoreController
) : RectResourceAdapter.ItemSelectListener {

    override fun onItemSelected(
        themeId: Int,
        position: Int,
        extra: String,
        isVisual: Boolean
    ) {
        controller.callback?.onSelected(themeId, position, extra, isVisual)
        // Any id other than -1 stops here and leaves both adapters' selection untouched.
        if (themeId != -1) return
        with(controller.itemAdapter) {
            updateSelection(selectedPosition, position)
        }
        with(controller.themeAdapter) {
            this?.run {
                val lastSelected = selectedPosition
                if (lastSelected != -1)
                    notifyItemChanged(lastSelected)
                notifyItemChanged(themeId)
                selectedPosition = themeId
            }
        }
    }
}
