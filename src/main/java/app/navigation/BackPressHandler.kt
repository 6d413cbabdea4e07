package app.navigation

/**
 * A fragment of SubscribeActivity that handles the back key itself. Returns true when it consumed
 * the press.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
