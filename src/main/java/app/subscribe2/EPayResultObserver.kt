package app.subscribe2

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import analytics.Analytics
import analytics.AnalyticsEvent
import app.subscribe.billing.SubscribeManager
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

/**
 * Purchase result on the E page. Paid: a toast, the paywall is marked used, the state is read
 * again and the page closes. Not paid: a toast, the close icon appears and the E retention page
 * opens.
 */
class EPayResultObserver(private val fragment: SubscribeFragment4) : Observer<Boolean> {
    override fun onChanged(success: Boolean?) {
        val context = fragment.context ?: return
        if (success == true) {
            Toast.makeText(context, fragment.getString(com.telnovan.cam.cartoon.R.string.sub_pay_success_toast), Toast.LENGTH_SHORT).show()
            ViolationSubscribeUtils.setSubscribeFlag(true)
            SubscribeManager.refresh()
            fragment.finishActivity()
        } else {
            Toast.makeText(context, fragment.getString(com.telnovan.cam.cartoon.R.string.sub_pay_fail_toast), Toast.LENGTH_SHORT).show()
            fragment.view?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
            val activity = fragment.activity ?: return
            ERetentionActivity.start(activity, SubscribeStyle.E, fragment.enterType, fragment.resourceId)
            Analytics.track(AnalyticsEvent("f000_sub_second_show", SubscribeManager.getUserStatus(), fragment.enterType.code))
        }
    }
}
