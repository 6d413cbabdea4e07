/*
 * Shows a bitmap that is already blurred in the activity's blur image view and makes that view
 * visible; unlike the blur callback, it does no blurring itself.
 */
package app.edit.callbacks

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * Shows a blurred bitmap in the blur image view.
 */
class BlurImageShower(private val editActivity : EditActivity) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        with(editActivity){
            with(findViewById<ImageView>(R.id.iv_blur)){
                setImageBitmap(bitmap)
                visibility = View.VISIBLE
            }
        }
    }
}
