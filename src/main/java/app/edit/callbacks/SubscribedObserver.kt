package app.edit.callbacks

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.telnovan.cam.R
import com.telnovan.cam.edit.view.EditActivity

/**
 * Once the user is subscribed, paid results are no longer blurred and the feed ad and the
 * subscribe icon go.
 */
class SubscribedObserver(private val editActivity: EditActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            editActivity.hideSubscribeBlur()
            editActivity.findViewById<View>(R.id.fang_ad_content_view).visibility = View.GONE
            editActivity.findViewById<ImageView>(R.id.iv_sub).visibility = View.GONE
        }
    }
}
