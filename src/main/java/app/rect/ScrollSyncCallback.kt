/*
 * When the category strip asks to scroll, moves the strip to that category and the item list to
 * that category's header row.
 */
package app.rect

class ScrollSyncCallback(
    private val controller: ThemeStoreController
) : ThemeGroupAdapter.ItemScrollListener {
    override fun onScrollTo(itemPosition: Int, position: Int) {
        controller.colorRecycler?.smoothScrollToPosition(position)
        controller.groupToPosition[position]?.let {
            controller.themeRecycler.smoothScrollToPosition(it)
        }
    }
}
