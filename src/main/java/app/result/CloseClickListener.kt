/*
 * Closing the result screen starts the home activity and always finishes the current one. In
 * between, for users who are not subscribed, it looks up an idle call for the close-edit
 * interaction placement. If AdValidator accepts that call, it attaches a listener and a close
 * tracker and queues the call for display.
 */
package app.result

import ad.manager.AdPlacement
import ad.manager.AdRequest
import ads.manager.AdManager
import ads.reward.AdCloseTracker
import ads.reward.EntryPoint2
import ads.reward.HotLaunchNoGuardAdListener
import android.view.View
import app.subscribe.SubscribeLauncher
import validation.AdValidator
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.home.HomeActivity
import app.context.AppContext

internal class CloseClickListener(private val activity: TimeMachineResultActivity) : (View) -> Unit {
    public override fun invoke(view: View) {
        HomeActivity.start(activity)
        val context = AppContext.get()
        val placement = AdPlacement.CloseEditActivityInteraction
        val entry = EntryPoint2.Old
        if (!SubscribeLauncher.isSubscribed()) {
            // The time is taken before the lookup and passed to the ad listener.
            val requestTime = System.currentTimeMillis()
            // The lookup request has no context and an empty mutable extras map.
            val call = AdManager.findIdleCall(AdRequest(null, placement, placement.adId, mutableMapOf()))
            if (call != null && AdValidator.isAvailable(call)) {
                // Neither update has any effect on an AdCall that has already reached status 6.
                call.updateAd(HotLaunchNoGuardAdListener(context, requestTime, placement, entry))
                call.updateListener(AdCloseTracker(placement, entry))
                AdManager.enqueue(call)
            }
        }
        activity.finish()
    }


}
