/*
 * Handles the save click on DortaDexNormalResultActivity. It logs the click with the subscribe
 * style and entry type, then requests storage permissions unless the selected item is locked with
 * no subscription, no current reward and no recorded unlock.
 */
package telbebex

import analytics.Analytics
import android.view.View
import com.telnovan.cam.subscribe.age.result.DortaDexNormalResultActivity
import analytics.AnalyticsEvent
import app.stats.EnterReporter
import app.adsflow.AdsFlowState
import app.violation.ViolationSubscribeUtils
import app.subscribe.SubscribeLauncher

class SaveClickHandler(private val activity: DortaDexNormalResultActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val subscribeCode = ViolationSubscribeUtils.getStyleOrDefault()
        val showType = if (AdsFlowState.enterType == EnterReporter.EnterType.First) "first" else "nofirst"
        // A null ageInfo yields the string "null" as the logged position.
        val id = activity.ageInfo?.themeStoreItemData?.id.toString()
        Analytics.track(AnalyticsEvent("c000_adsresult_cli", subscribeCode, showType, "save", position = id))

        // With no selection, the lock check is skipped entirely.
        if (activity.ageInfo == null) {
            activity.requestPermissions(activity.storagePermissions)
            return
        }

        // A locked item can only be saved when subscribed or unlocked by an ad
        if (activity.ageInfo!!.isVip && !SubscribeLauncher.isSubscribed() && activity.viewModel.rewardedState.value != true && activity.viewModel.unlockedTemplates[activity.ageInfo?.themeStoreItemData?.id ?: -1] != true) {
            // rewardedState is set by AdUnlockCallback after a finished ad and reset by
            // ResultSelectionListener on each pick, so a blocked click returns without feedback.
            return
        }

        if (activity.ageInfo != null) {
            activity.requestPermissions(activity.storagePermissions)
        }
    }
}
