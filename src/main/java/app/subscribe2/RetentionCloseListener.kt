/*
 * Click handler that ends the subscribe flow by calling finishSubscribe on its fragment with succ
 * set to true.
 */
package app.subscribe2

import android.view.View

class RetentionCloseListener(
    private val fragment: SubscribeFragment2
) : (View) -> Unit {

    override fun invoke(v: View) {
        fragment.finishSubscribe(succ = true)
    }
}
