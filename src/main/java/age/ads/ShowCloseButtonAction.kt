/*
 * Callback that makes the close icon visible; if the view is not found, nothing happens.
 */
package age.ads

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.age.start.DortaDexStartActivity

class ShowCloseButtonAction(private val activity: DortaDexStartActivity) : () -> Unit {
    override fun invoke() {
        (activity.findCachedViewById(R.id.iv_close) as ImageView?)?.visibility = View.VISIBLE
    }
}
