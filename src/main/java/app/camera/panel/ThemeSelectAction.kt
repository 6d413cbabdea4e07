/*
 * Handles a theme pick: a VIP theme without a subscription opens the subscription flow for that
 * resource id; otherwise the applying flag is cleared and the blur view is removed.
 */
package app.camera.panel

import app.entrance.EntranceLogger
import app.subscribe.SubscribeLauncher
import com.telnovan.cam.edit.view.EditActivity

class ThemeSelectAction(
    val isVip: Boolean, val themeFragment: ThemeFragment,
    val resourceId: Int
) : () -> Unit {

    override fun invoke() {
        // Both branches need the fragment attached to an EditActivity, or the cast throws.
        if (isVip && !SubscribeLauncher.isSubscribed()) {
            themeFragment.isApplyingTheme = true
            (themeFragment.activity as EditActivity).launchSubscribe(
                type = EntranceLogger.EnterType.EditTheme,
                data = resourceId.toString(),
                isVipResource = true
            )
        } else {
            themeFragment.isApplyingTheme = false
            (themeFragment.activity as EditActivity).clearBlurView()
        }
    }
}
