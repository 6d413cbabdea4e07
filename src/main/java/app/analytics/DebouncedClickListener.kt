/*
 * Click listener that forwards a click to its wrapped listener or callback only when enough time
 * has passed since the last forwarded one.
 */
package app.analytics

import android.view.View

open class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private var intervalMillis: Long = 0
    private var clickListener: View.OnClickListener? = null
    private var clickCallback: ((View) -> Unit)? = null

    constructor(duration: Long, listener: View.OnClickListener?) {
        intervalMillis = duration
        clickListener = listener
    }

    constructor(duration: Long, listener: ((v: View) -> Unit)?) {
        intervalMillis = duration
        clickCallback = listener
    }

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val timeDifference = now - lastClickTime
        // The check is strictly greater, so with 500 ms a click exactly 500 ms after the last one
        // is dropped, and dropped clicks don't reset the window.
        if (timeDifference > intervalMillis) {
            lastClickTime = System.currentTimeMillis()
            clickListener?.onClick(v)
            clickCallback?.invoke(v)
        }
    }
}
