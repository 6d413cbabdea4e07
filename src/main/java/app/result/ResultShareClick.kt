/*
 * Share-click handler with the same effect as the save handler. It opens the subscribe flow for
 * the TimeMachine entry with the item's theme id as text, which is "null" when the id is absent.
 */
package app.result

import android.view.View
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.age.result.TimeMachineResultActivity

class ResultShareClick(private val activity: TimeMachineResultActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        SubscribeLauncher.launchSubscribe(activity, EnterReporter.EnterType.TimeMachine,
            resourceId = activity.ageItem?.themeStoreItemData?.id.toString())
    }
}
