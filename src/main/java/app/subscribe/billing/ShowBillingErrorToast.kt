/*
 * Shows a short toast with the billing result's debug message after a payment-failed prefix. The
 * parameter carries a whole BillingResult, not a bare code.
 */
package app.subscribe.billing

import android.widget.Toast
import app.context.AppContext
import com.android.billingclient.api.BillingResult

/**
 * 显示支付失败提示 toast
 * @param responseCode 支付结果
 */
class ShowBillingErrorToast(private val responseCode: BillingResult) : () -> Unit {
    override fun invoke() {
        // Toast needs a Looper thread, so invoke from the main thread.
        Toast.makeText(AppContext.getApplication(), "支付失败：${responseCode.debugMessage}", Toast.LENGTH_SHORT).show()
    }
}
