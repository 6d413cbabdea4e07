package app.subscribe2

import android.view.View

/** The highlighted plan button of the Normal page buys like Continue. */
class BtnHighlightClick(private val fragment: NormalSubscribeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        ContinueClickListener(fragment).invoke(view)
    }
}
