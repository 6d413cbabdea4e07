/*
 * Maps a stored plan description to a subscribe style and to the product codes to query.
 * applySubscribeStyle replaces the description, and getSkus and getStyle read it again on every
 * call.
 */
package app.subscribe3

import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle
import app.violation.ViolationSubscribeUtils

/**
 * 订阅方案配置类，默认方案为 A
 */
class SubscribeStyleConfig : PurchaseViewModel() {

    /**
     * 当前方案的描述，默认为 A 方案
     */
    var description = SubscribeStyle.A.des

    /**
     * Only descriptions A, C and E yield a code; any other description returns an empty list.
     */
    override fun getSkus(): List<String> {
        val skus = mutableListOf<String>()
        description.let {
            when (it) {
                SubscribeStyle.A.des, SubscribeStyle.C.des, SubscribeStyle.E.des -> {
                    val monthSku = ViolationSubscribeUtils.getPlanCode()
                    if (monthSku.isNotEmpty()) {
                        skus.add(monthSku)
                    } else {
                        // An empty plan code falls back to this fixed code, so these three styles
                        // always get exactly one entry.
                        skus.add("com.month.try")
                    }
                }
            }
        }
        return skus
    }

    /** The retention pages hand over the style they were opened for. */
    fun applySubscribeStyle(des: String) {
        description = des
    }

    override fun getStyle(): SubscribeStyle {
        return description.let {
            when (it) {

                SubscribeStyle.A.des -> SubscribeStyle.A

                SubscribeStyle.C.des -> SubscribeStyle.C

                SubscribeStyle.E.des -> SubscribeStyle.E

                else -> SubscribeStyle.A
            }
        }
    }
}
