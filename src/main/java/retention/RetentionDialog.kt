package retention

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.telnovan.cam.R

/**
 * Shown when a subscription is on account hold (the purchase server's status 3): the payment
 * method needs fixing, which the Play subscriptions page does.
 */
class RetentionDialog(private val activity: Activity) : AlertDialog(activity) {

    init {
        setTitle(activity.getString(R.string.account_hold_title))
        setMessage(activity.getString(R.string.account_hold_message))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.account_hold_fix)) { _, _ ->
            openSubscriptions()
        }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.account_hold_later)) { dialog, _ ->
            dialog.dismiss()
        }
    }

    private fun openSubscriptions() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(SUBSCRIPTIONS_URL))
        try {
            activity.startActivityForResult(intent, REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            dismiss()
        }
    }

    companion object {
        const val SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"

        /** The request code the app uses for the Play subscriptions page. */
        const val REQUEST_CODE = 274
    }
}
