/*
 * Makes the fragment's close icon visible; does nothing without a view or icon.
 */
package app.subscribe2

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R

class ShowCloseButtonAction2(private val fragment: DelayedCloseSubscribeFragment) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
    }
}
