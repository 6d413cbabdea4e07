package app.scene

import analytics.Analytics
import com.google.android.play.core.assetpacks.o0_2
import events.AnalyticsEvent
import subscribe.Subscribe

class ApplyVipSceneAction(private val owner: SceneFragment,
                          private val isVip: Boolean,
                          private val fromTheme: Boolean): () -> Unit {
    override fun invoke() {
        val entrance = Subscribe.Entrance.EditScene

        // The blur is hidden in both branches, before the VIP or free handling runs.
        owner.editActivity?.hideSubscribeBlur()
        if (isVip) {
            // VIP scenes update the subscribe flow with the scene entrance and the last resource
            // tag.
            owner.editActivity?.let { it.updateSubscribe(entrance = entrance, lastResourceTag = owner.lastResourceTag) }

            // The entrance event is only tracked when the scene was not applied from a theme.
            if(!fromTheme) {
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_ent_show",
                        entrance = o0_2.H0(entrance),
                        isVip = "1",
                    )
                )
            }
        } else {
            owner.editActivity?.onFreeSceneApplied()
        }
    }
}
