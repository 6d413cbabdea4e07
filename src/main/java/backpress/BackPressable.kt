package backpress

/**
 * A page of the edit screen that handles the back key. EditActivity asks the visible pages,
 * newest first; true means the page consumed it.
 */
interface BackPressable {
    fun onBackPressed(): Boolean
}
