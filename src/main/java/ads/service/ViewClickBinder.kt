package ads.service

import android.os.SystemClock
import android.view.View

/**
 * Click binding that ignores a second tap on the same view within [MIN_INTERVAL] ms, so a double
 * tap cannot open a screen or start a purchase twice.
 */
open class ViewClickBinder {
    companion object {
        const val MIN_INTERVAL = 500L

        @JvmStatic
        fun <T : View> bindClick(view: T?, block: (T) -> Unit) {
            view ?: return
            var lastClick = 0L
            view.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                if (now - lastClick >= MIN_INTERVAL) {
                    lastClick = now
                    block(view)
                }
            }
        }
    }
}
