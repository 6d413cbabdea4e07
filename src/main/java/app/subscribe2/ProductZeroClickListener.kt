/*
 * Click handler for the first product on a NormalSubscribeFragment. With an empty products list it
 * calls queryAndPurchase with a null callback, and this listener reports no events on that path;
 * otherwise it buys products[0] through the NormalViewModel and reports show-time and click
 * events.
 */
package app.subscribe2

import android.view.View
import app.event.AnalyticsEvent
import app.report.Analytics
import app.stats.EnterReporter
import app.subscribe3.NormalViewModel
import com.google.android.play.core.assetpacks.o0_2

class ProductZeroClickListener(private val fragment: NormalSubscribeFragment) : (View) -> Unit{
    override fun invoke(view: View) {
        with(fragment){
            if (products.isEmpty()){
                getViewModelInstance().queryAndPurchase(activity!!, enterType, resourceId, null)
            }else{
                (getViewModelInstance() as NormalViewModel).startPurchase(activity!!, enterType, products[0], resourceId)
                val showTimes = ((System.currentTimeMillis() - startTime) / 1000).toString()
                Analytics.report(AnalyticsEvent("f000_sub_show_time", "1", o0_2.H0(enterType), "1", resourceId = resourceId, duration = showTimes))
                Analytics.report(AnalyticsEvent("c000_sub_cli", "1", o0_2.H0(enterType), "1", products[0].productId))
            }

            // First entries are reported to EnterReporter whichever branch ran.
            if (enterType == EnterReporter.EnterType.First){
                EnterReporter.EnterType.report(enterType, 5, (getViewModelInstance() as NormalViewModel).getSkus(), null)
            }
        }

        
    }

}
