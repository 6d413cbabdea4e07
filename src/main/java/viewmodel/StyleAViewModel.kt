package viewmodel

import app.subscribe3.SubscribeViewModel
import com.telnovan.cam.subscribe.ui.bean.SubscribeStyle

/**
 * View model of the A result page: the A plan, sold as one sku like the A page.
 */
class StyleAViewModel : SubscribeViewModel() {
    override fun getStyle(): SubscribeStyle = SubscribeStyle.A
}
