/*
 * Normal-style view model with two fixed SKUs in this order, and the only style that getStyleId
 * maps to "1".
 */
package app.subscribe3

import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

/**
 * Normal样式订阅VM：双计划选择（年+月）
 */
class NormalViewModel : PurchaseViewModel() {

    override fun getStyle(): SubscribeStyle = SubscribeStyle.Normal

    override fun getSkus(): List<String> = arrayListOf("com.year.notry", "com.month.try")
}
