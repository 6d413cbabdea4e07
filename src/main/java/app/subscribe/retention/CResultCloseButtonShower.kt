/*
 * Makes the result screen's close icon visible when invoked; the safe call does nothing if
 * iv_close is absent.
 */
package app.subscribe.retention

import android.view.View
import android.widget.ImageView
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity

internal class CResultCloseButtonShower(private val activity: CSubscribeResultActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
    }
}
