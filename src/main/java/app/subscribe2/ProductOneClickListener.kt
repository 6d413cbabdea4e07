/*
 * Click handler for the second product on a NormalSubscribeFragment: it starts a purchase through
 * the NormalViewModel and reports show-time and click events. When the fragment's products list is
 * empty, it asks the view model to query and purchase and reports only from that callback;
 * otherwise it buys products[1] directly and reports at once. Entries of type First are also
 * reported to EnterReporter in both cases.
 */
package app.subscribe2

import android.view.View
import app.event.AnalyticsEvent
import app.report.Analytics
import app.stats.EnterReporter
import app.subscribe3.NormalViewModel
import com.google.android.play.core.assetpacks.o0_2

class ProductOneClickListener(private val fragment: NormalSubscribeFragment) : (View) -> Unit{
    override fun invoke(view: View) {
        with(fragment){
            if (products.isEmpty()){
                (getViewModelInstance() as NormalViewModel).queryAndPurchase(activity!!, enterType, resourceId) {
                    val eventNameReportValue = o0_2.H0(enterType)
                    // Whole seconds since startTime, truncated by integer division: 2500 ms gives
                    // "2".
                    val showTimes = ((System.currentTimeMillis() - startTime) / 1000).toString()
                    Analytics.report(AnalyticsEvent("f000_sub_show_time", "1", eventNameReportValue, "1", resourceId = resourceId, duration = showTimes))
                    val eventNameReportValue2 = o0_2.H0(enterType)
                    val skusStr = products[1].productId
                    Analytics.report(AnalyticsEvent("c000_sub_cli", "1", eventNameReportValue2, "1", skusStr))
                }
            }else{
                (getViewModelInstance() as NormalViewModel).startPurchase(activity!!, enterType, products[1], resourceId)
                val eventValue = o0_2.H0(enterType)
                val showTimes = ((System.currentTimeMillis() - startTime) / 1000).toString()
                Analytics.report(AnalyticsEvent("f000_sub_show_time", "1", eventValue, "1", resourceId = resourceId, duration = showTimes))
                val eventNameReportValue = o0_2.H0(enterType)
                val skusStr = products[1].productId
                Analytics.report(AnalyticsEvent("c000_sub_cli", "1", eventNameReportValue, "1", skusStr))
            }
            if (enterType == EnterReporter.EnterType.First){
                // Reached after either purchase branch has been called, for First entries only.
                EnterReporter.EnterType.report(enterType, 5, (getViewModelInstance() as NormalViewModel).getSkus(), null)
            }
        }

        
    }

}
