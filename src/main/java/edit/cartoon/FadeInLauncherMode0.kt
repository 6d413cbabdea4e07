/*
 * Shows a bitmap on the controller's blink view over a solid colour and fades it out, then selects
 * tab 0 of the area select view without the extra flag and runs afterAnim. Instances act as plain
 * (Bitmap) -> Unit callbacks, and all view work is posted to the UI thread through AppExecutor.
 */
package edit.cartoon

import android.graphics.Bitmap
import android.view.View
import executor.AppExecutor
import app.bitmap.BitmapUtils
import app.bitmap.VisibilityAnimatorListener

/**
 * 在闪烁视图上显示图像并淡出；
 * 动画回调为 true 时恢复选区可点击并清空图像，否则切换到模式 0 并执行 afterAnim
 */
class FadeInLauncherMode0(private val controller: MaskEffectController, private val afterAnim: () -> Unit) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        AppExecutor.runOnUiThread {
            // The fill colour is index 1 of the second part of the gradient pair, the same colour
            // the other fade callbacks use.
            controller.blinkView.setImageBitmap(
                BitmapUtils.withBackgroundColor(bitmap, BitmapUtils.gradientColorPair().second[1])
            )
            with(controller.blinkView) {
                // Alpha is reset to 1 first, so each 700 ms fade starts fully opaque even if an
                // earlier fade left the view at 0.
                alpha = 1f
                visibility = View.VISIBLE
                animate().alpha(0f).setDuration(700).setListener(
                    VisibilityAnimatorListener({ start ->
                        if (start) {
                            // When the listener passes true, clicks are re-enabled and the image
                            // is cleared; tab selection and afterAnim run only on false.
                            controller.areaSelectView.canClick = true
                            controller.blinkView.setImageBitmap(null)
                        } else {
                            controller.areaSelectView.selectTab(0, false)
                            afterAnim()
                        }
                    }, this)
                )
            }
        }
    }
}
