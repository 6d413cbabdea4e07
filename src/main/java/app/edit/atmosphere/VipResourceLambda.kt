/*
 * Shows the subscription blur on the edit activity for a VIP resource and hides it otherwise,
 * passing the active layer tag as enterFrom. The show case also tracks an entrance-shown event.
 * That event is still tracked when editActivity is null, even though the blur calls are then
 * skipped.
 */
package app.edit.atmosphere

import analytics.AnalyticsEvent
import app.stats.EnterReporter
import analytics.Analytics

class VipResourceLambda(
    private val isVip: Boolean,
    private val fragment: AtmosphereEditFragment
) : Function0<Unit> {
    override fun invoke() {
        val enterType = EnterReporter.EnterType.EditAtmosphere
        if (isVip) {
            fragment.editActivity?.showSubscribeBlur(
                enterType = enterType,
                enterFrom = fragment.activeLayerTag.toString()
            )
            Analytics.track(
                AnalyticsEvent(
                    optionCode = "f000_sub_ent_show",
                    entrance = enterType.code,
                    associatedObj = "1"
                )
            )
        } else {
            fragment.editActivity?.hideSubscribeBlur()
        }
    }
}
