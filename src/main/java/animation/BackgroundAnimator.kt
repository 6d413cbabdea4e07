package animation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View

/**
 * Puts the page's (pre-blurred) background picture behind [root] and fades the page in.
 */
object BackgroundAnimator {
    @JvmStatic
    fun animate(root: View, activity: Activity, background: Bitmap?) {
        if (background != null) {
            root.background = BitmapDrawable(activity.resources, background)
        }
        root.alpha = 0f
        root.animate().alpha(1f).setDuration(300L).start()
    }
}
