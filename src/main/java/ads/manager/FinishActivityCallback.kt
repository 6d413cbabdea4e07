/*
 * A listener that finishes the given Activity whenever the ad's visibility changes in either
 * direction, and ignores start, click and completion.
 */
package ads.manager

import ad.manager.AdCall
import ads2.AdListener2
import android.app.Activity

internal class FinishActivityCallback(private val activity: Activity) : AdListener2 {

    override fun onAdStarted(adCall: AdCall) {}

    override fun onAdVisibilityChanged(adCall: AdCall, isVisible: Boolean) {
        activity.finish()
    }

    override fun onAdClicked(adCall: AdCall) {}

    override fun onAdCompleted(adCall: AdCall) {}
}
