/*
 * Click handler that sends a view click to the result activity's back-press handling.
 */
package app.result

import android.view.View
import com.telnovan.cam.age.result.TimeMachineResultActivity

internal class BackPressClickListener(private val activity: TimeMachineResultActivity) : (View) -> Unit {
    public override fun invoke(view: View) {
        activity.onBackPressed()
    }


}
