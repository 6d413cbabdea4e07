package corner

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * 圆角裁剪：按 [radius] 把宿主视图的绘制裁成圆角矩形，裁剪后由宿主的 [Callback.drawBackground] 绘制内容。
 */
class CornerClipHelper<T>(private val host: T) where T : View, T : CornerClipHelper.Callback {

    interface Callback {
        fun drawBackground(canvas: Canvas)
    }

    var radius: Float = 0f

    private val clipPath = Path()
    private val rect = RectF()

    /** 尺寸或圆角变化后重新计算裁剪路径 */
    fun refresh() {
        rect.set(0f, 0f, host.width.toFloat(), host.height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        host.invalidate()
    }

    fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        host.drawBackground(canvas)
        canvas.restoreToCount(save)
    }
}
