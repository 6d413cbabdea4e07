/*
 * Ad listener bound to one Activity: any visibility change of an ad, dismissed or not, finishes
 * that Activity, while start, click and completion events do nothing.
 */
package ads.manager

import ad.manager.AdCall
import android.app.Activity
import ads2.AdListener2

class ActivityAdBehavior(private val activity: Activity) : AdListener2 {
    override fun onAdVisibilityChanged(adCall: AdCall, dismissed: Boolean) {
        activity.finish()
    }

    override fun onAdStarted(adCall: AdCall) {
    }

    override fun onAdClicked(adCall: AdCall) {
    }

    override fun onAdCompleted(adCall: AdCall) {
    }
}
