/*
 * Click handler for leaving the edit screen. It first starts HomeActivity from the result
 * activity. For users who are not subscribed, it then tries to queue a
 * CloseEditActivityInteraction ad call with tracking callbacks. Last, it finishes the activity, so
 * the home screen is reached from whichever screen opened this one.
 */
package app.timemachine2

import android.view.View
import ad.manager.AdPosition
import ad.manager.AdRequest
import ads.manager.AdManager
import app.ads.HotLaunchTrackingListener
import app.ads.TrackedCloseListener
import app.ads2.AdValidator
import app.subscribe.SubscribeLauncher
import com.google.android.play.core.assetpacks.c2_2
import com.telnovan.cam.age.result.TimeMachineResultActivity
import com.telnovan.cam.home.HomeActivity
import kotlin.jvm.internal.Lambda

class CloseEditClick(private val activity: TimeMachineResultActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {
        //! 直接回到 home 界面，不论从哪个页面来的
        HomeActivity.start(activity)
        // 尝试加载广告
        val application = c2_2.l()
        val adPosition = AdPosition.CloseEditActivityInteraction
        val abAdPosition = app.ads.AdPosition.Old
        // Subscribers skip the ad lookup entirely. startTime is taken before the request is built,
        // so HotLaunchTrackingListener is given the moment the attempt began.
        if (!SubscribeLauncher.isSubscribed) {
            val startTime = System.currentTimeMillis()
            val params = AdRequest(
                null, adPosition, adPosition.virtualId, mutableMapOf(), null
            )
            val adCall = AdManager.findIdleAdCall(params)
            // Nothing is queued when no idle call matches the request or AdValidator rejects it.
            // Both callbacks are attached before enqueueAdCall, so they are in place once the call
            // is queued.
            if (adCall != null && AdValidator.isLoadable(adCall)) {
                adCall.setLoadedCallback(
                    HotLaunchTrackingListener(
                        application, startTime, adPosition, abAdPosition
                    )
                )
                adCall.setShowCallback(TrackedCloseListener(adPosition, abAdPosition))
                AdManager.enqueueAdCall(adCall)
            }
        }
        // finish runs after HomeActivity.start, so the activity is still usable as the launch
        // context.
        activity.finish()
    }

}
