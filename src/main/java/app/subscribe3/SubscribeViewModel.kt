package app.subscribe3

import android.text.TextUtils
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

/**
 * View model of the A and B pages: the configured plan, sold as one sku (the plan code, or
 * "com.month.try" when the plan has none).
 */
open class SubscribeViewModel : PurchaseViewModel() {

    override fun getStyle(): SubscribeStyle = ViolationSubscribeUtils.currentStyle()

    override fun getSkus(): List<String> {
        val plan = ViolationSubscribeUtils.getPlanCode()
        return if (!TextUtils.isEmpty(plan)) arrayListOf(plan) else arrayListOf("com.month.try")
    }
}
