/*
 * Click handler for a SubscribeFragment4 close control: it finishes the host activity first, then
 * reports a c000_sub_close event with the style, entry type and resource id.
 */
package app.subscribe2

import android.view.View
import app.event.AnalyticsEvent
import app.promo.ViolationSubscribeUtils
import app.report.Analytics
import com.google.android.play.core.assetpacks.o0_2

class DialogCloseClickListener(private val fragment: SubscribeFragment4) : (View) -> Unit{

    override fun invoke(view: View) {
        fragment.finishActivity()
        val outTime = SubscribeFragment4.DEFAULT_CODE

        Analytics.report(AnalyticsEvent("c000_sub_close", ViolationSubscribeUtils.getStyleOrDefault(), o0_2.H0(fragment.enterType), "1", resourceId = fragment.resourceId))
    }

}
