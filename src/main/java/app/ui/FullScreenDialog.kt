/*
 * Dialog base that sizes its window in onCreate. The window always spans the full real display
 * width and is centred. With fillScreenHeight it is pinned to the top instead and given the
 * display height minus the status bar and, when the system defines it, the navigation bar.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import app.analytics.ActivityLifecycleHelper

abstract class FullScreenDialog(context: Context?, themeResId: Int) : Dialog(context, themeResId) {

    var fillScreenHeight: Boolean = false

    /**
     * Sets the flag after the primary constructor runs; onCreate reads it.
     */
    constructor(context: Context?, themeResId: Int, fillScreenHeight: Boolean) :
            this(context, themeResId) {
        this.fillScreenHeight = fillScreenHeight
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val wm = window!!.windowManager
        val display = DisplayMetrics()
        // Real metrics include the system bar areas, so those heights are subtracted below; e.g.
        // 2400 px minus a 63 px status bar and a 126 px navigation bar gives 2211.
        wm.defaultDisplay.getRealMetrics(display)
        val params = window!!.attributes
        params.width = display.widthPixels
        if (fillScreenHeight) {
            window!!.setGravity(Gravity.TOP)
            val statusBarHeight: Int =
                ActivityLifecycleHelper.getStatusBarHeight(context)
            var height: Int = display.heightPixels - statusBarHeight
            // Leave room for the navigation bar when the system defines its height
            val resources = context.resources
            val resourceId = resources.getIdentifier(
                "navigation_bar_height",
                "dimen", "android"
            )
            if (resourceId > 0) height -= resources.getDimensionPixelSize(resourceId)
            params.height = height
        }
        // Assigning the attributes back applies the changed width, and height if set, to the
        // window.
        window!!.attributes = params
    }
}
