/*
 * Style F yields one product id: the ViolationSubscribeUtils cached plan code, or the monthly
 * trial id when TextUtils finds that code null or empty.
 */
package app.subscribe4

import android.text.TextUtils
import app.violation.ViolationSubscribeUtils
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

class StyleFSubscribe : SubscribeViewModel() {
    override fun getProductIds(): List<String> {
        val result = ArrayList<String>()
        val cachedPlanCode = ViolationSubscribeUtils.instance.getPlanCode()

        if (!TextUtils.isEmpty(cachedPlanCode)) {
            result.add(cachedPlanCode)
        } else {
            result.add("com.month.try")
        }
        return result
    }

    override fun getStyle(): SubscribeStyle {
        return SubscribeStyle.F
    }
}
