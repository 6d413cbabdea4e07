/*
 * Click handler that ignores which view was clicked and calls the result activity's onBackPressed.
 */
package app.timemachine2

import android.view.View
import com.telnovan.cam.age.result.TimeMachineResultActivity
import kotlin.jvm.internal.Lambda

class BackClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
