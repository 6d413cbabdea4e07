package animation

import app.common.LogUtils

/**
 * Marks, in the log, the press of a page's purchase button (called right after startPurchase).
 */
object PurchaseClickNotifier {
    @JvmStatic
    fun onPurchaseClicked() {
        LogUtils.log("app_sub", "purchase button pressed")
    }
}
