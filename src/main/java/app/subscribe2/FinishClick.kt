/*
 * Click callback that ignores the view and calls the fragment's finishActivity.
 */
package app.subscribe2

import android.view.View

class FinishClick(private val fragment: DelayedCloseSubscribeFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.finishActivity()
    }
}
