/*
 * Handles the save tap. It logs a click, then either asks for storage permissions or stops
 * silently when the selected template is still locked.
 */
package app.dortadex.result

import analytics.Analytics
import android.view.View
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.subscribe.SubscribeLauncher
import app.adsflow.AdsFlowState
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import analytics.AnalyticsEvent
import kotlin.jvm.internal.Lambda

class SaveClickHandler2(private val activity: TelbeBexActivity) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // While the loading dialog shows, the tap does nothing, and it is not even logged.
        if (activity.loadingDialog.isShowing) return

        // 保存按钮点击上报
        val style = ViolationSubscribeUtils.getStyleOrDefault()
        val themeId = (activity.selectedAge
            ?.themeStoreItemData
            ?.id).toString()
        val event = when (AdsFlowState.enterType) {
            EnterReporter.EnterType.First -> "first"
            else -> "nofirst"
        }
        Analytics.track(AnalyticsEvent("c000_adsresult_cli", style, event, "save", position = themeId))

        // With nothing selected, no lock check applies and the permission request runs right away.
        if (activity.selectedAge == null) {
            return activity.requestPermissions(activity.storagePermissions)
        }

        // VIP templates stay locked unless subscribed or unlocked by a rewarded ad
        val unlockedState = activity.selectedAge
            ?.isVip == true
            && !SubscribeLauncher.isSubscribed()
            && (activity.viewModel as TelbeBexViewModel)
            .rewardedState
            .value != true
            && !(activity.viewModel as TelbeBexViewModel)
            .unlockedTemplates
            .getOrElse(
                (activity.selectedAge
                    ?.themeStoreItemData
                    ?.id ?: -1)
            ) { false } == true

        // Despite its name, unlockedState being true means the template is locked: it is VIP,
        // there is no subscription, rewardedState is not true (null counts as not true), and
        // unlockedTemplates has no true entry. For example, a VIP template with id 7 passes once
        // unlockedTemplates[7] is true.
        if (unlockedState) return

        // Only a selected template that is free, subscribed or unlocked gets here.
        if (activity.selectedAge != null) {
            activity.requestPermissions(activity.storagePermissions)
        }
    }
}
