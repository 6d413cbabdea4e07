/*
 * Style E variant view model that buys one SKU: the configured plan code, or "com.month.try" when
 * that code is empty.
 */
package app.subscribe3

import android.text.TextUtils
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import java.util.ArrayList

/**
 * E变体ViewModel：单一默认订阅计划
 */
class StyleEAltViewModel : PurchaseViewModel() {

    override fun getStyle(): SubscribeStyle = SubscribeStyle.E

    override fun getSkus(): List<String> {
        val list = ArrayList<String>()
        val plan = ViolationSubscribeUtils.getPlanCode()
        // A null or empty plan code falls back, so the list always has exactly one SKU.
        if (!TextUtils.isEmpty(plan)) {
            list.add(plan)
        } else {
            list.add("com.month.try")
        }
        return list
    }
}
