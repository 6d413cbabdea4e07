/*
 * Undoes a blink once its fade reports done by dropping the blink image and letting the area
 * selector accept clicks again; a false result changes nothing.
 */
package app.edit.callbacks

import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity
import com.telnovan.cam.widget.EditAreaSelectView

class BlinkResetAction(
    private val editActivity: EditActivity
) : (Boolean) -> Unit {

    override fun invoke(done: Boolean) {
        if (done) {
            editActivity.findViewById<ImageView>(R.id.iv_blink).setImageBitmap(null)
            editActivity.findViewById<EditAreaSelectView>(R.id.area_select_view).canClick = true
        }
    }
}
