/*
 * Click handler that opens the subscription flow from the result activity, using the TimeMachine
 * entry type.
 */
package app.result

import android.view.View
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.age.result.TimeMachineResultActivity

internal class TimeMachineClickListener(private val activity: TimeMachineResultActivity) : (View) -> Unit {
    public override fun invoke(view: View) {
        SubscribeLauncher.launchSubscribe(this@TimeMachineClickListener.activity, EnterReporter.EnterType.TimeMachine)
    }


}
