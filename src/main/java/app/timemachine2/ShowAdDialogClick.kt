/*
 * Click handler that shows the loading dialog and then asks AdLoader2 to load and show the
 * OldEditReward ad. RewardAdCallback dismisses the dialog on load or on retry.
 */
package app.timemachine2

import android.view.View
import app.ads.AdLoader2
import ad.manager.AdPosition
import com.telnovan.cam.age.result.TimeMachineResultActivity
import kotlin.jvm.internal.Lambda

class ShowAdDialogClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.loadingDialog.show()
        AdLoader2.loadAndShow(
            activity,
            AdPosition.OldEditReward,
            env = app.ads.AdPosition.Old,
            callback = RewardAdCallback(activity)
        )
    }
}
