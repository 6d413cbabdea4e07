/*
 * Shows a color-tinted copy of a bitmap on the blink overlay and fades it out. Control then passes
 * to BlinkEndHandler through VisibilityAnimatorListener.
 */
package app.edit.listener

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.graphics.BitmapUtils
import app.graphics.VisibilityAnimatorListener
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

class BlinkAnimationTask(private val activity: EditActivity, private val source: Bitmap) : () -> Unit {

    override fun invoke() {
        val bitmapWithShader = BitmapUtils.applyColorOverlay(source, BitmapUtils.getGradientColors().colors[1])
        activity.findViewById<ImageView>(R.id.iv_blink).setImageBitmap(bitmapWithShader)
        // 闪烁层从不透明淡出，结束后交给 BlinkEndHandler
        val blinkView: View = activity.findViewById<ImageView>(R.id.iv_blink)
        val endHandler = BlinkEndHandler(activity)
        // Alpha and visibility are reset first, so a repeated blink starts from fully opaque even
        // if an earlier fade left the view transparent.
        blinkView.alpha = 1f
        blinkView.visibility = View.VISIBLE
        // The 700 ms fade starts by itself once the ViewPropertyAnimator is set up.
        blinkView.animate().alpha(0f).setDuration(700L).setListener(VisibilityAnimatorListener(endHandler, blinkView))
    }
}
