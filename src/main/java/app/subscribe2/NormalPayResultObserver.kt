package app.subscribe2

import android.widget.Toast
import androidx.lifecycle.Observer
import com.telnovan.cam.cartoon.R

/**
 * Purchase result on the Normal page: success toasts and closes the page; failure only toasts and
 * the page stays open.
 */
class NormalPayResultObserver(private val fragment: NormalSubscribeFragment) : Observer<Boolean> {
    override fun onChanged(success: Boolean?) {
        if (success == true) {
            Toast.makeText(fragment.context, fragment.getString(R.string.sub_pay_success_toast), Toast.LENGTH_SHORT).show()
            fragment.closeSubscribe(false)
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.sub_pay_fail_toast), Toast.LENGTH_SHORT).show()
        }
    }
}
