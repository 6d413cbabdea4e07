/*
 * Takes a bitmap, hands it to the activity's view model to blur, and shows the blurred result in
 * the blur image view once the view model calls back.
 */
package app.edit.callbacks

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import edit.viewmodel.EditViewModel

/**
 * Image blur operation callback.
 */
class BlurBitmapCallback(private val editActivity: EditActivity) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        with(editActivity) {
            (viewModel as EditViewModel).blurBitmap(bitmap) {
                with(findViewById<ImageView>(R.id.iv_blur)) {
                    // The bitmap shown is the one the view model hands back, not the input.
                    setImageBitmap(it)
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
