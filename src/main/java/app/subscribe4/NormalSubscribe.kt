/*
 * Normal style with a fixed pair of product ids: the yearly no-trial id first, then the monthly
 * trial id.
 */
package app.subscribe4

import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

class NormalSubscribe : SubscribeViewModel() {
    override fun getProductIds(): MutableList<String> {
        return arrayOf("com.year.notry", "com.month.try").toMutableList()
    }

    override fun getStyle(): SubscribeStyle {
        return SubscribeStyle.Normal
    }
}
