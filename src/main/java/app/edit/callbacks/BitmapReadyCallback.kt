/*
 * Posts a blink animation onto the UI thread for each ready bitmap, since it changes views.
 */
package app.edit.callbacks

import android.graphics.Bitmap
import com.telnovan.cam.edit.view.EditActivity
import executor.AppExecutor

class BitmapReadyCallback(
    private val editActivity: EditActivity
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        AppExecutor.runOnUiThread(BlinkAnimationAction(editActivity, bitmap))
    }
}
