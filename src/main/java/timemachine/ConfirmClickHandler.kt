/*
 * Click handler that records a confirm event, tagged "1" with the activity's entry source, and
 * then closes the edit activity.
 */
package timemachine

import analytics.AnalyticsEvent
import android.view.View
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import analytics.Analytics

class ConfirmClickHandler(private val activity: TimeMachineEditActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        Analytics.track(
            AnalyticsEvent(
                "c000_old_confirm_cli", "1", entrance = activity.entrySource
            )
        )
        activity.finish()
    }
}
