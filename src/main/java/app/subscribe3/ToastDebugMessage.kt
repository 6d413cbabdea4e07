/*
 * Shows a short toast with the failed result's debug message, packaged as a no-argument function
 * so it can be passed as a callback.
 */
package app.subscribe3

import app.context.AppContext

import android.widget.Toast
import com.android.billingclient.api.BillingResult

/**
 * 支付失败弹 Toast
 */
class ToastDebugMessage(private val responseCode: BillingResult) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
                AppContext.get(),
                "支付失败：" + responseCode.debugMessage,
                Toast.LENGTH_SHORT
        )
                .show()
    }
}
