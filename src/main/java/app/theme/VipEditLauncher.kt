/*
 * Gates a theme behind subscription: for a non-VIP theme or a subscribed user it clears vipPending
 * and hides the subscribe blur, otherwise it sets vipPending and shows the blur with the resource
 * id as the entry source.
 */
package app.theme

import app.stats.EnterReporter.EnterType
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.edit.view.EditActivity

internal class VipEditLauncher(
    private val isVip: Boolean,
    private val fragment: ThemeFragment,
    private val resourceId: Int
) : () -> Unit {
    override fun invoke() {
        if (!isVip || SubscribeLauncher.isSubscribed()) {
            fragment.vipPending = false
            (fragment.activity as EditActivity).hideSubscribeBlur()
        } else {
            fragment.vipPending = true
            val activity = fragment.activity as EditActivity
            activity.showSubscribeBlur(
                enterType = EnterType.EditTheme,
                enterFrom = resourceId.toString()
            )
        }
    }
}
