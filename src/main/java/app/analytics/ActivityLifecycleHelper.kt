package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import app.context.AppContext

/**
 * Lays the screens out edge to edge under a transparent status bar: beforeCreate runs before
 * super.onCreate, afterCreate right after it. The top offset the screens pad their root view
 * with is the status bar height.
 */
object ActivityLifecycleHelper {

    @JvmStatic
    fun beforeCreate(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun afterCreate(activity: Activity) {
        val decorView = activity.window.decorView
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Height of the status bar in pixels, 0 where the system has none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = (context ?: AppContext.get()).resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
