package animation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View

/**
 * Sets the retention pages' blurred background picture on their root view.
 */
object BlurBackgroundHelper {
    @JvmStatic
    fun setBlurBackground(root: View, activity: Activity, background: Bitmap?) {
        if (background != null) {
            root.background = BitmapDrawable(activity.resources, background)
        }
    }
}
