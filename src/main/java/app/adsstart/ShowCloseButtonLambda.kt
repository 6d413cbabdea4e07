/*
 * Shows the start activity's close icon when invoked; if no view has that id, findViewById returns
 * null and nothing changes.
 */
package app.adsstart

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class ShowCloseButtonLambda(private val activity: DortaDexStartActivity) : () -> Unit {
    override fun invoke() {
        activity
            .findViewById<ImageView>(R.id.iv_close)
            ?.visibility = View.VISIBLE
    }
}
