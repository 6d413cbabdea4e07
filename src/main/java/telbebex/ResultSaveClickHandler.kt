/*
 * Handles the save click on TelbeBexActivity. It logs the click, then requests storage permissions
 * unless the selected item is locked while there is no subscription, no unlockResult and no
 * recorded unlock for its id.
 */
package telbebex

import analytics.EventTracker
import android.view.View
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import event.AnalyticsEvent
import flow.LaunchFlow
import session.AdsFlow
import app.violation.ViolationSubscribeUtils
import app.subscribe.SubscribeLauncher

class ResultSaveClickHandler(private val activity: TelbeBexActivity): Function1<View, Unit> {
    override fun invoke(view: View) {
        // Clicks are ignored while the loading dialog is up, so nothing is logged either.
        if (activity.loadingDialog.isShowing) {
            return
        }
        val subscribeCode = ViolationSubscribeUtils.getSubscribeCode()
        // With no selection, the null id becomes the string "null", which is still sent in the
        // event.
        val id = activity.selectedAge?.themeStoreItemData?.id.toString()
        val showType = if (AdsFlow.currentFlow === LaunchFlow.Type.First) "first" else "nofirst"
        EventTracker.track(AnalyticsEvent("c000_adsresult_cli", subscribeCode, showType, "save", obj = id))

        // With no selection, the lock check is skipped and permissions are requested directly.
        if (activity.selectedAge == null) {
            activity.requestPermissions(activity.storagePermissions)
            return
        }

        // A locked item can only be saved when subscribed or unlocked by an ad
        if (activity.selectedAge!!.isVip && !SubscribeLauncher.isSubscribed() && activity.viewModel.unlockResult.value != true && activity.viewModel.unlockedMap[activity.selectedAge?.themeStoreItemData?.id ?: -1] != true) {
            // Returning here requests no permissions and shows nothing to the user.
            return
        }

        if (activity.selectedAge != null) {
            activity.requestPermissions(activity.storagePermissions)
        }
    }
}
