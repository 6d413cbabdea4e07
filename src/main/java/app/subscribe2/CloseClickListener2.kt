/*
 * A close click first finishes the fragment's activity. It then logs c000_sub_close with the
 * current style, enterType passed through o0_2.H0, and the fragment's resource id.
 */
package app.subscribe2

import android.view.View
import app.event.AnalyticsEvent
import app.promo.ViolationSubscribeUtils
import app.tracking.Analytics
import com.google.android.play.core.assetpacks.o0_2

class CloseClickListener2(private val fragment: ScanSubscribeFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.finishActivity()
        Analytics.track(
            AnalyticsEvent(
                "c000_sub_close",
                ViolationSubscribeUtils.currentStyle(),
                o0_2.H0(fragment.enterType),
                "1",
                resourceId = fragment.resourceId
            )
        )
    }
}
