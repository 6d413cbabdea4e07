/*
 * Handles a tap on the result screen's "again" control by logging a click event and then showing
 * an ad through HotLaunchAdHelper. ReturnToCameraAction runs as the follow-up: it closes the
 * loading dialog and reopens the camera preview.
 */
package app.dortadex.result

import analytics.Analytics
import ad.manager.AdPlacement
import ads.reward.EntryPoint2
import ads.reward.HotLaunchAdHelper
import android.view.View
import app.violation.ViolationSubscribeUtils
import app.stats.EnterReporter
import app.adsflow.AdsFlowState
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import analytics.AnalyticsEvent
import kotlin.jvm.internal.Lambda

class AgainClickHandler(private val activity: TelbeBexActivity) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // The loading dialog works as a busy flag, so taps made while it is showing are ignored.
        if (activity.loadingDialog.isShowing) return

        val style = ViolationSubscribeUtils.getStyleOrDefault()
        // When no age or theme is selected, the Kotlin toString of null gives the text "null" as
        // the position.
        val themeId = (activity.selectedAge
            ?.themeStoreItemData
            ?.id).toString()
        val event = when (AdsFlowState.enterType) {
            EnterReporter.EnterType.First -> "first"
            else -> "nofirst"
        }
        Analytics.track(AnalyticsEvent("c000_adsresult_cli", style, event, "again", position = themeId))
        // The dialog is shown before the ad call so that a second tap returns early.
        activity.loadingDialog.show()

        HotLaunchAdHelper.showAdOnHotLaunch(
            activity,
            AdPlacement.SubscriptionADSResultInteraction,
            EntryPoint2.Old,
            ReturnToCameraAction(activity)
        )
    }
}
