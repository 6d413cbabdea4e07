/*
 * Flashes a bitmap over the edit screen by filling its background with a gradient color, showing
 * it in the blink image view, then fading it out over 700 ms with a BlinkResetAction attached.
 */
package app.edit.callbacks

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.bitmap.BitmapUtils
import app.bitmap.VisibilityAnimatorListener
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

class BlinkAnimationAction(
    private val editActivity: EditActivity,
    private val bitmap: Bitmap
) : () -> Unit {

    override fun invoke() {
        val layerBitmap =
            BitmapUtils.withBackgroundColor(bitmap, BitmapUtils.gradientColorPair().second[1])
        val ivLayer = editActivity.findViewById<ImageView>(R.id.iv_blink)
        ivLayer.setImageBitmap(layerBitmap)
        val view: View = editActivity.findViewById<ImageView>(R.id.iv_blink)
        val onBlinkEnd = BlinkResetAction(editActivity)
        // Alpha is reset to 1 first, so a repeat blink starts opaque even though the previous fade
        // left the view at 0.
        view.alpha = 1.0f
        view.visibility = View.VISIBLE
        view.animate().alpha(0.0f).setDuration(700L)
            .setListener(VisibilityAnimatorListener(onBlinkEnd, view))
    }
}
