package animation

import app.common.LogUtils

/**
 * Marks, in the log, the press of a page's purchase button (called right after startPurchase).
 */
object AnimationHelper {
    @JvmStatic
    fun prepare() {
        LogUtils.log("app_sub", "purchase button pressed")
    }

    @JvmStatic
    fun reset() {
        LogUtils.log("app_sub", "purchase button pressed")
    }
}
