/*
 * Click handler that asks the result activity to hide its panel.
 */
package app.result

import android.view.View
import com.telnovan.cam.age.result.TimeMachineResultActivity

internal class ActionClickListener(private val activity: TimeMachineResultActivity) : (View) -> Unit {
    public override fun invoke(view: View) {
        activity.hidePanel()
    }


}
