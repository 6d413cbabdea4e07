/*
 * Click handler for the "again" button on the result screen. It logs the click, shows the loading
 * dialog and asks for a hot-launch ad, passing OpenPreviewAndFinish to run afterwards.
 */
package telbebex

import adcall.AdPosition
import adloader.AdLoadMode
import adloader.showHotLaunchAd
import adsflow.AdsFlow
import analytics.AnalyticsEvent
import android.view.View
import com.telnovan.cam.subscribe.age.result.TelbeBexActivity
import app.entrance.EntranceLogger
import tracking.EventTracker
import app.violation.ViolationSubscribeUtils

internal class ResultAgainClick(private val activity: TelbeBexActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        // A visible loading dialog means an earlier tap is still being handled, so repeated taps
        // are ignored.
        if (activity.loadingDialog.isShowing) return

        EventTracker.track(AnalyticsEvent("c000_adsresult_cli",
            ViolationSubscribeUtils.subscribeCode,
            if (AdsFlow.entranceType == EntranceLogger.EnterType.First) "first" else "nofirst",
            "again",
            themeid = activity.selectedAge?.themeStoreItemData?.id.toString(),
        ))
        activity.loadingDialog.show()

        activity.showHotLaunchAd(AdPosition.SubscriptionADSResultInteraction, AdLoadMode.Old, OpenPreviewAndFinish(activity))
    }
}
