package app.subscribe.retention

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.analytics.ActivityUtils
import app.subscribe.SubscribeLauncher
import app.subscribe3.PurchaseViewModel
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.R
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity
import com.telnovan.cam.subscribe.ui.activity.CSubscribeResultActivity
import com.telnovan.cam.subscribe.ui.activity.ERetentionActivity
import com.telnovan.cam.subscribe.ui.activity.OneSubscribeRetentionActivity
import com.telnovan.cam.subscribe.ui.activity.TwoSubscribeRetentionActivity
import store.Product

/*
 * The observers of the result (A, C) and retention (One, Two, E) pages: the first listed plan is
 * the one the page sells; a purchase result toasts, and a paid one marks the paywall as used,
 * re-reads the subscription state and leaves the page with its result.
 */

private fun toastPayResult(activity: Activity, success: Boolean) {
    val text = if (success) com.telnovan.cam.cartoon.R.string.sub_pay_success_toast
    else com.telnovan.cam.cartoon.R.string.sub_pay_fail_toast
    Toast.makeText(activity, activity.getString(text), Toast.LENGTH_SHORT).show()
}

private fun onPaid() {
    ViolationSubscribeUtils.setSubscribeFlag(true)
    SubscribeLauncher.refreshSubscribeState()
}

/** A purchase result toasts; a paid one marks the paywall as used and then [leave]s the page. */
open class PayResultObserver(private val activity: Activity, private val leave: () -> Unit) : Observer<Boolean> {
    override fun onChanged(success: Boolean?) {
        toastPayResult(activity, success == true)
        if (success == true) {
            onPaid()
            leave()
        }
    }
}

/** The first listed plan is the one the page sells: [take] gets it. */
open class FirstProductObserver(private val take: (Product) -> Unit) : Observer<List<Product>?> {
    override fun onChanged(list: List<Product>?) {
        if (!list.isNullOrEmpty()) take(list[0])
    }
}

/** A result page: the first listed plan is the one its button buys. */
class AResultStateObserver(activity: ASubscribeResultActivity) : FirstProductObserver({ activity.subscribeHelper = it })

/** A result page: a paid purchase leaves the page as paid. */
class StateEventObserver(activity: ASubscribeResultActivity) : PayResultObserver(activity, { activity.handleExit(true) })

/** A result page: once paid, the close icon is shown. */
class ActionObserver(private val activity: ASubscribeResultActivity) : Observer<Boolean> {
    override fun onChanged(success: Boolean?) {
        if (success == true) {
            activity.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
        }
    }
}

/** C result page: the first listed plan is the one its button buys. */
class CloseEventObserver(activity: CSubscribeResultActivity) : FirstProductObserver({ activity.subscribeHelper = it })

/** C result page: a paid purchase skips the retention page and leaves as paid. */
class VipStateObserver(activity: CSubscribeResultActivity) : PayResultObserver(activity, {
    activity.retentionShown = true
    activity.handleExit(true)
})

/** One retention page: the first listed plan is the one it sells, shown with price and period. */
class OneRetentionProductObserver(private val activity: OneSubscribeRetentionActivity) : Observer<List<Product>?> {
    override fun onChanged(list: List<Product>?) {
        if (!list.isNullOrEmpty()) activity.shareInfo = list[0]
        val product = activity.shareInfo ?: return
        activity.findViewById<TextView>(R.id.retention_bottom_text).text = activity.getString(
            com.telnovan.cam.cartoon.R.string.subscription_function_bottom_text,
            product.pricingPhase?.currencySymbol ?: "", PurchaseViewModel.getPriceText(product))
    }
}

/** One retention page: a paid purchase returns result 1281 with "b_is_pay_success". */
class OneRetentionStateObserver(activity: OneSubscribeRetentionActivity) : PayResultObserver(activity, {
    activity.setResult(1281, Intent().putExtra("b_is_pay_success", true))
    activity.finish()
})

/** Two retention page: the first listed plan is the one it sells. */
class TwoSubscribeProductObserver(activity: TwoSubscribeRetentionActivity) : FirstProductObserver({ activity.shareInfo = it })

/** Two retention page: a paid purchase returns result 1024 with "c_is_pay_success". */
class TwoSubscribeStateObserver(activity: TwoSubscribeRetentionActivity) : PayResultObserver(activity, {
    activity.setResult(1024, Intent().putExtra("c_is_pay_success", true))
    activity.finish()
})

/** E retention page: the first listed plan is the one it sells. */
class ERetentionProductObserver(activity: ERetentionActivity) : FirstProductObserver({ activity.shareInfo = it })

/** E retention page: a paid purchase closes it. */
class ERetentionStateObserver(activity: ERetentionActivity) : PayResultObserver(activity, { activity.finish() })

/**
 * Keeps a result / retention page's content above the soft keyboard: the root gets the keyboard's
 * height as bottom padding while it is shown.
 */
open class RootInsetListener(private val activity: Activity, private val rootId: Int) : ActivityUtils.KeyboardListener {
    override fun onKeyboardChanged(shown: Boolean, height: Int) {
        val root = activity.findViewById<View>(rootId) ?: return
        root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, if (shown) height else 0)
    }
}

class AResultBackHandler(activity: ASubscribeResultActivity) : RootInsetListener(activity, R.id.layout_root)

class CResultBackHandler(activity: CSubscribeResultActivity) : RootInsetListener(activity, R.id.layout_root)

class TwoSubscribeServiceClickListener(activity: TwoSubscribeRetentionActivity) : RootInsetListener(activity, R.id.layout_parent)
