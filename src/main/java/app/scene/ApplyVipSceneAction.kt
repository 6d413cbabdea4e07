/*
 * Decides the subscription prompt after a scene is applied. Any existing subscribe blur is hidden
 * first. A VIP scene then shows the blur again with the edit-scene entrance and the owner's last
 * resource tag, while a free scene notifies the activity through onFreeSceneApplied.
 */
package app.scene

import analytics.Analytics
import analytics.AnalyticsEvent
import app.stats.EnterReporter

class ApplyVipSceneAction(private val owner: SceneFragment,
                          private val isVip: Boolean,
                          private val fromTheme: Boolean): () -> Unit {
    override fun invoke() {
        val entrance = EnterReporter.EnterType.EditScene

        owner.editActivity?.hideSubscribeBlur()
        if (isVip) {
            owner.editActivity?.let { it.showSubscribeBlur(enterType = entrance, enterFrom = owner.lastResourceTag) }

            if(!fromTheme) {
                Analytics.track(
                    AnalyticsEvent(
                        "f000_sub_ent_show",
                        entrance = entrance.code,
                        tab = "1",
                    )
                )
            }
        } else {
            owner.editActivity?.onFreeSceneApplied()
        }
    }
}
