package app.analytics

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the soft keyboard of a screen: the listener hears on the first layout and whenever the
 * keyboard is shown or hidden, with the keyboard height (0 when hidden).
 */
object ActivityUtils {

    fun interface KeyboardListener {
        fun onKeyboardChanged(shown: Boolean, height: Int)
    }

    @JvmStatic
    fun doOnLayout(activity: Activity, listener: KeyboardListener) {
        val content = activity.window.decorView
        content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private var first = true
            private var lastShown = false

            override fun onGlobalLayout() {
                val visible = Rect()
                content.getWindowVisibleDisplayFrame(visible)
                val rootHeight = content.rootView.height
                val hidden = rootHeight - visible.bottom
                // Less than 15% of the screen is taken by the navigation bar, not the keyboard.
                val shown = hidden > rootHeight * 0.15
                if (first || shown != lastShown) {
                    first = false
                    lastShown = shown
                    listener.onKeyboardChanged(shown, if (shown) hidden else 0)
                }
            }
        })
    }

    /** The activity behind a context, unwrapping ContextWrappers; null if there is none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun isActivityContext(context: Context?): Boolean = getActivity(context) != null
}
