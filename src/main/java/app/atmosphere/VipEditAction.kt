/*
 * Posted after an effect is applied. A VIP effect shows the host's subscribe tip for the current
 * resource and logs an analytics event for the atmosphere entrance; any other effect clears the
 * blur view.
 */
package app.atmosphere

import analytics.AnalyticsEvent
import app.entrance.EntranceLogger
import tracking.EventTracker

class VipEditAction(private val isVip: Boolean, private val fragment: AtmosphereFragment) : () -> Unit {
    override fun invoke() {
        val enterType = EntranceLogger.EnterType.EditAtmosphere
        if (isVip) {
            if (fragment.editActivity != null) {
                fragment.editActivity!!.showSubscribeTip(
                    enterType = enterType,
                    resourceId = fragment.selectedResourceId.toString())
            }
            EventTracker.track(
                AnalyticsEvent(("f000_sub_ent_show"),
                    entrance = com.google.android.play.core.review.e_2.a(enterType),
                    status = "1"))
        } else {
            if (fragment.editActivity != null) {
                fragment.editActivity!!.clearBlurView()
            }
        }
    }
}
