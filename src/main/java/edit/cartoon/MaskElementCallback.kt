/*
 * Registers a frame listener on the mask element; when it delivers a mask bitmap, the given
 * background is cut by that mask and flashed on the controller's blink view. After a 700 ms fade,
 * tab 2 of the area select view is selected and afterAnim runs.
 */
package edit.cartoon

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import executor.AppExecutor
import app.bitmap.BitmapUtils
import app.bitmap.VisibilityAnimatorListener
import jp.co.cyberagent.android.context.elements.PictureElement

/**
 * 取得遮罩图后，与背景以 SRC_OUT 合成并在闪烁视图上淡出；
 * 动画回调为 true 时恢复选区可点击并清空图像，否则切换到模式 2 并执行 afterAnim
 */
class MaskElementCallback(
    private val maskElement: PictureElement?,
    private val controller: MaskEffectController,
    private val afterAnim: () -> Unit,
) : (Bitmap) -> Unit {
    override fun invoke(bg: Bitmap) {
        // With a null mask element no listener is added, so there is no fade and afterAnim never
        // runs.
        maskElement?.addFrameListener { mask: Bitmap ->
            AppExecutor.runOnUiThread {
                // Both bitmaps get the same fill colour, index 1 of the gradient pair's second
                // part, before compositing.
                val bg = BitmapUtils.withBackgroundColor(bg, BitmapUtils.gradientColorPair().second[1])
                val mask = BitmapUtils.withBackgroundColor(mask, BitmapUtils.gradientColorPair().second[1])

                // SRC_OUT keeps background pixels only where the mask bitmap has no coverage.
                val maskBg = BitmapUtils.composite(
                    source = bg,
                    destination = mask,
                    porterDuffMode = PorterDuff.Mode.SRC_OUT
                )
                controller.blinkView.setImageBitmap(maskBg)
                with(controller.blinkView) {
                    alpha = 1f
                    visibility = View.VISIBLE
                    animate().alpha(0f).setDuration(700).setListener(
                        VisibilityAnimatorListener({ start ->
                            if (start) {
                                // The true flag re-enables clicks and clears the image instead of
                                // switching tabs.
                                controller.areaSelectView.canClick = true
                                controller.blinkView.setImageBitmap(null)
                            } else {
                                controller.areaSelectView.selectTab(2, false)
                                afterAnim()
                            }
                        }, this)
                    )
                }
            }
        }
    }
}
