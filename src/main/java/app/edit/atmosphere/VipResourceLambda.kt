package app.edit.atmosphere

import analytics.AnalyticsEvent
import app.stats.EnterReporter
import com.google.android.play.core.assetpacks.o0_2
import tracking.EventTracker

class VipResourceLambda(
    private val isVip: Boolean,
    private val fragment: AtmosphereEditFragment
) : Function0<Unit> {
    override fun invoke() {
        val enterType = EnterReporter.EnterType.EditAtmosphere
        // A VIP resource shows the subscribe blur and logs an entrance show with status "1"; any
        // other resource hides the blur.
        if (isVip) {
            fragment.editActivity?.showSubscribeBlur(
                enterType = enterType,
                source = fragment.activeLayerTag.toString()
            )
            EventTracker.track(
                AnalyticsEvent(
                    name = "f000_sub_ent_show",
                    entrance = o0_2.H0(enterType),
                    status = "1"
                )
            )
        } else {
            fragment.editActivity?.hideSubscribeBlur()
        }
    }
}
