/*
 * Click handler that opens the subscribe flow for the TimeMachine entry. It passes the current
 * theme item's id as text, which becomes "null" when the item or its theme data is missing.
 */
package app.result

import android.view.View
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.age.result.TimeMachineResultActivity

class ResultSaveClick(private val activity: TimeMachineResultActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        SubscribeLauncher.launchSubscribe(activity, EnterReporter.EnterType.TimeMachine,
            resourceId = activity.ageItem?.themeStoreItemData?.id.toString())
    }

}
