/*
 * No-argument task that makes the fragment's iv_close image visible, and does nothing if the
 * fragment has no view or the image is missing.
 */
package app.subscribe2

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R

class RetentionShowCloseTask(
    private val fragment: SubscribeFragment2
) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<ImageView>(R.id.iv_close)?.let {
            it.visibility = View.VISIBLE
        }
    }
}
