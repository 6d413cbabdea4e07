/*
 * Base dialog whose window, on creation, is centred and stretched to the full physical display
 * width. When extendsToNavBar is true, the window is instead pinned to the top, and its height
 * becomes the real display height minus the status bar and, if the platform defines one, the
 * navigation bar dimension. extendsToNavBar must be set before the dialog is first created,
 * because nothing else reads it.
 */
package app.permission

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import app.analytics.ActivityLifecycleHelper

abstract class FullScreenDialog : Dialog {
    /**
     * Read only in onCreate, so changing it after the dialog has been created leaves the window
     * size as it was.
     */
    var extendsToNavBar = false

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, themeResId: Int, extendsToNavBar: Boolean) : super(
        context,
        themeResId
    ) {
        this.extendsToNavBar = extendsToNavBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.CENTER)
        val windowManager = window!!.windowManager
        val dm = DisplayMetrics()
        // getRealMetrics counts areas covered by system bars, so the subtraction below starts from
        // the whole panel.
        windowManager.defaultDisplay.getRealMetrics(dm)
        val attrs = window!!.attributes
        attrs.width = dm.widthPixels
        if (extendsToNavBar) {
            window!!.setGravity(Gravity.TOP)
            // 高度扣除状态栏和导航栏
            var screenHeight = dm.heightPixels - ActivityLifecycleHelper.getStatusBarHeight(
                context
            )
            val resources = context.resources
            // getIdentifier returns 0 when the platform has no such dimen, and then nothing is
            // subtracted. Example: real height 2400, status bar 80, navigation bar 126 gives a
            // height of 2194.
            val navigationResId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationHeight =
                if (navigationResId > 0) resources.getDimensionPixelSize(navigationResId) else 0
            screenHeight -= navigationHeight
            attrs.height = screenHeight
        }
        // Assigning attributes back is what applies the new width and height to the window.
        window!!.attributes = attrs

    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }
}
