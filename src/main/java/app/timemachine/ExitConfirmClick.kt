/*
 * Handles the exit-confirm tap by sending the confirm event with type "1", where capture sends
 * "2", then finishing the edit activity.
 */
package app.timemachine

import android.view.View
import app.analytics.AnalyticsEvent
import com.telnovan.cam.age.edit.TimeMachineEditActivity
import lb.i_2

class ExitConfirmClick(private val activity: TimeMachineEditActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        i_2.k(AnalyticsEvent(adEvent = "c000_old_confirm_cli", type = "1", testGroup = activity.testGroup))
        activity.finish()
    }
}
