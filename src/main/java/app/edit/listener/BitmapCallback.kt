/*
 * Adapts a bitmap callback: for each bitmap it receives, it builds a BlinkAnimationTask and hands
 * it to EventBus instead of running it directly.
 */
package app.edit.listener

import android.graphics.Bitmap
import app.event.EventBus
import com.telnovan.cam.edit.view.EditActivity

/**
 * 框选内容的回调
 */
class BitmapCallback(private val activity: EditActivity) : (Bitmap) -> Unit {
    override fun invoke(p1: Bitmap) {
        EventBus.send(BlinkAnimationTask(activity, p1))
    }
}
