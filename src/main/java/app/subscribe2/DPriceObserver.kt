package app.subscribe2

import androidx.lifecycle.Observer
import app.common.LogUtils
import app.context.AppContext
import app.subscribe3.PurchaseViewModel
import com.telnovan.cam.R
import com.telnovan.cam.widget.CommonTextView
import com.telnovan.cam.widget.DelayPriceView
import store.Product
import java.text.NumberFormat

/**
 * Price observer of the D page: keeps the first plan as the page's product; tv_price gets the text
 * before "%1" of the bottom template, the delay view "symbol price/period" (a missing or zero price
 * shows "--"). A null or empty list changes nothing.
 */
class DPriceObserver(private val fragment: SubscribeFragment3) : Observer<List<Product>?> {
    override fun onChanged(list: List<Product>?) {
        if (list.isNullOrEmpty()) return
        val product = list[0]
        fragment.product = product
        val symbol = product.pricingPhase?.currencySymbol ?: ""
        val price = product.pricingPhase?.priceAmount
        val format = if (price == null || price == 0f) "--" else NumberFormat.getInstance().format(price).toString()
        val periodText = PurchaseViewModel.getPeriodText(product)
        val template = AppContext.get().getString(com.telnovan.cam.cartoon.R.string.subscription_function_bottom_text)
        val view = fragment.view ?: return
        view.findViewById<CommonTextView>(R.id.tv_price)?.text = template.split("%1")[0]
        view.findViewById<DelayPriceView>(R.id.delay_view)?.setText("$symbol$format/$periodText")
        if (LogUtils.enabled) {
            LogUtils.log("app_sub", "被选中商品：$product")
        }
    }
}
