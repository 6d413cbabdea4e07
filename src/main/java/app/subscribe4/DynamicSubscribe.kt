/*
 * Chooses a subscription style from a settable description string and gives its product ids.
 * Styles A, C and E offer the plan id cached by SubPlanHelper, or the monthly trial id when that
 * id is missing or empty.
 */
package app.subscribe4

import android.text.TextUtils
import app.targeting.SubPlanHelper
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

class DynamicSubscribe : SubscribeViewModel() {

    var styleDes: String? = SubscribeStyle.A.des

    override fun getProductIds(): List<String> {
        val result = ArrayList<String>()
        // Any other description, null included, leaves the list empty; getStyle falls back to A in
        // that case.
        if (styleDes == SubscribeStyle.A.des
            || styleDes == SubscribeStyle.C.des
            || styleDes == SubscribeStyle.E.des
        ) {
            val cachePlanId = SubPlanHelper.subPlanModel?.id2 ?: ""

            if (!TextUtils.isEmpty(cachePlanId)) {
                result.add(cachePlanId)
            } else {
                result.add("com.month.try")
            }
        }
        return result
    }

    override fun getStyle(): SubscribeStyle {
        return when (styleDes) {
            SubscribeStyle.A.des -> SubscribeStyle.A
            SubscribeStyle.C.des -> SubscribeStyle.C
            SubscribeStyle.E.des -> SubscribeStyle.E
            else -> SubscribeStyle.A
        }
    }
}
