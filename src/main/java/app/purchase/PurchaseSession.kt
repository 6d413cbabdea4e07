package app.purchase

import app.common.LogUtils

/**
 * Marks, in the log, the start of a purchase from a subscribe page (called right after
 * startPurchase).
 */
object PurchaseSession {
    @JvmStatic
    fun begin() {
        LogUtils.log("app_sub", "purchase button pressed")
    }
}
