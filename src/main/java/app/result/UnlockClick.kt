/*
 * Click handler for unlocking: it shows the loading dialog, then requests an OldEditReward ad.
 * UnlockAdCallback handles the outcome, including dismissing that dialog.
 */
package app.result

import ad.manager.AdPlacement
import ads.reward.AdUnlockLoader
import ads.reward.EntryPoint2
import android.view.View
import com.telnovan.cam.age.result.TimeMachineResultActivity

class UnlockClick(private val activity: TimeMachineResultActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.getLoadingDialog().show()
        AdUnlockLoader.loadAd(activity, AdPlacement.OldEditReward,
            EntryPoint2.Old, UnlockAdCallback(activity))
    }
}
