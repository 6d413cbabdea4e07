package animation

import app.common.LogUtils

/**
 * Marks, in the log, the press of a page's purchase button (called right after startPurchase).
 */
object ButtonAnimator {
    @JvmStatic
    fun playPress() {
        LogUtils.log("app_sub", "purchase button pressed")
    }
}
