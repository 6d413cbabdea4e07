package helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 需要 Activity 才能执行的操作（展示广告等）：从 context 取 Activity，取不到时打开一个透明页面 [HelperActivity]，
 * 由它执行；广告关闭时结束的只是这个页面。
 */
object ActivityHelper {

    private val pending = ConcurrentLinkedQueue<(Activity) -> Unit>()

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
        pending.add(block)
        context.startActivity(Intent(context, HelperActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** 为 [runWithActivity] 打开的透明页面：创建后用自己执行等待中的操作，没有操作就结束。 */
    class HelperActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            pending.poll()?.invoke(this) ?: finish()
        }
    }
}
