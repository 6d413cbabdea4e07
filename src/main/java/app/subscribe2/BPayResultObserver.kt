package app.subscribe2

import android.widget.Toast
import androidx.lifecycle.Observer
import animation.SubscribeStateNotifier
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.cartoon.R

/**
 * Purchase result on the B page: paid shows a toast, marks the paywall used, tells the screens and
 * closes the flow; not paid only toasts and the page stays open.
 */
class BPayResultObserver(private val fragment: SubscribeFragment2) : Observer<Boolean> {
    override fun onChanged(success: Boolean?) {
        if (success == true) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_success_toast), Toast.LENGTH_SHORT).show()
            ViolationSubscribeUtils.setSubscribeFlag(true)
            SubscribeStateNotifier.notifySubscribed()
            fragment.finishSubscribe(false)
        } else {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sub_pay_fail_toast), Toast.LENGTH_SHORT).show()
        }
    }
}
