/*
 * Click callback that ignores the tapped view and calls
 * DelayedCloseSubscribeFragment.playContinueAnimation on its fragment.
 */
package app.subscribe2

import android.view.View

class ContinueClick(private val fragment: DelayedCloseSubscribeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        DelayedCloseSubscribeFragment.playContinueAnimation(fragment)
    }
}
