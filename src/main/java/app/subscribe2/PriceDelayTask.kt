package app.subscribe2

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R

/**
 * Runs once the B page's close delay is over: the close icon becomes visible (a page whose view
 * is gone is left alone).
 */
class PriceDelayTask(private val fragment: SubscribeFragment2) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
    }
}
