package helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.common.ActivityStack
import app.common.LogUtils

/**
 * 需要 Activity 才能执行的操作（展示广告等）：从 context 取 Activity，取不到时用当前最上层的 Activity。
 */
object ActivityHelper {

    @JvmStatic
    fun runWithActivity(context: Context, block: (Activity) -> Unit) {
        var current: Context? = context
        while (current != null) {
            if (current is Activity) {
                block(current)
                return
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        val top = ActivityStack.topActivity
        if (top != null && !top.isFinishing) {
            block(top)
        } else {
            LogUtils.log("ActivityHelper", "没有可用的Activity，无法执行")
        }
    }
}
