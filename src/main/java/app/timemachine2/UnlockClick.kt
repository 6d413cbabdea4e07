/*
 * Handles the save tap. It always logs c000_old_edit_cli with tag "2" and the selected id first. A
 * locked VIP template is then routed to an unlock path. With no selection it stops, and an
 * unlocked selection leads to a storage-permission request.
 */
package app.timemachine2

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsEvent
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.R
import com.telnovan.cam.age.result.TimeMachineResultActivity
import app.entrance.EntranceLogger
import kotlin.jvm.internal.Lambda
import tracking.EventTracker

class UnlockClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val subScribeState = if (SubscribeLauncher.isSubscribed) {
            "1"
        } else {
            "2"
        }
        EventTracker.track(
            AnalyticsEvent(
                "c000_old_edit_cli",
                "2",
                activity.selectedAge?.themeStoreItemData?.id.toString(),
                subScribeState
            )
        )
        // A template is locked when it is VIP, the user is not subscribed, successState is not
        // true, and pendingFlags has no true entry for its id (-1 if none). If any one of these
        // fails, the save proceeds.
        if (activity.selectedAge?.isVip == true && !SubscribeLauncher.isSubscribed && activity.viewModel.successState.value != true && activity.viewModel.pendingFlags[activity.selectedAge?.themeStoreItemData?.id ?: -1] != true) {
            // When the ad-unlock panel is visible, the tap is forwarded as a click on rl_ad.
            // Otherwise the subscription screen opens.
            if (activity.findViewById<ConstraintLayout>(R.id.layout_ad_unlock).visibility == View.VISIBLE) {
                activity.findViewById<RelativeLayout>(R.id.rl_ad).callOnClick()
            } else {
                SubscribeLauncher.startSubscribeActivity(
                    activity,
                    EntranceLogger.EnterType.TimeMachine,
                    entranceStyle = activity.selectedAge?.themeStoreItemData?.id.toString()
                )
            }
            return
        }
        // 不可保存
        if (activity.selectedAge == null) return
        activity.requestPermissions(activity.storagePermissions)
    }
}
