/*
 * Click handler that closes the activity's exit panel through hideExitPanel, whichever view was
 * clicked.
 */
package app.timemachine2

import android.view.View
import com.telnovan.cam.age.result.TimeMachineResultActivity
import kotlin.jvm.internal.Lambda

class RetryClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.hideExitPanel()
    }
}
