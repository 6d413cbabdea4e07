/*
 * Drops clicks that arrive too soon after the last accepted one, then runs the listener or lambda
 * given to the constructor.
 */
package app.billing

import android.view.View

/**
 * 防抖点击事件
 */
open class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private var intervalMillis: Long
    private var listener: View.OnClickListener? = null
    private var clickAction: ((View) -> Unit)? = null

    constructor(intervalMillis: Long, listener: View.OnClickListener?) {
        this.intervalMillis = intervalMillis
        this.listener = listener
    }

    constructor(intervalMillis: Long, clickAction: (View) -> Unit) {
        this.intervalMillis = intervalMillis
        this.clickAction = clickAction
    }

    override fun onClick(v: View) {
        // With a 500 ms interval and a click at 1000, one at 1500 is dropped and one at 1501 runs.
        if (System.currentTimeMillis() - lastClickTime <= intervalMillis) return

        lastClickTime = System.currentTimeMillis()
        listener?.onClick(v)
        clickAction?.invoke(v)
    }
}
